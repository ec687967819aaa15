package cn.brinevio.oa.app.nfctools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.ArrayList;
import java.util.List;

/** Writing a tag, as NDEF or, with a password, as raw NTAG pages behind the card library's licence. */
@RunWith(RobolectricTestRunner.class)
public class NfcTagWriterTest {
    private final List<String> events = new ArrayList<>();
    private String password = "";
    private final NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("en", "hello tag"));
    private Activity activity;
    private NfcTagWriter writer;

    @Before
    public void setUp() {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        activity = Robolectric.setupActivity(Activity.class);
        writer = new NfcTagWriter(activity, new NfcTagWriter.WriteListener() {
            @Override public String getPassword() { return password; }
            @Override public NdefMessage getNdefMessage() { return message; }
            @Override public byte[] getTagPayload() { return new byte[] {1, 2, 3, 4, 5}; }
            @Override public void onDone(String uid) { events.add("done " + uid); }
            @Override public void onError(Exception e) { events.add("error " + e.getMessage()); }
            @Override public void onSizeError(int required, int capacity) { events.add("size " + required + "/" + capacity); }
            @Override public void onNotWritable() { events.add("locked"); }
            @Override public void onNoTag() { events.add("no tag"); }
        });
    }

    @Test
    public void writesNdefToTheTagHeldInReaderMode() {
        FakeTag tag = FakeTag.ndef(null, 137, false);
        writer.enable();
        assertEquals("[]", events.toString());
        ShadowNfcAdapter adapter = shadowOf(NfcAdapter.getDefaultAdapter(activity));
        assertTrue(adapter.isInReaderMode());
        adapter.dispatchTagDiscovered(tag.tag());
        assertEquals("[done 04112233445566]", events.toString());
        assertEquals(message, tag.message);
        writer.disable();
        assertFalse(adapter.isInReaderMode());
    }

    @Test
    public void formatsABlankTagReadOnly() {
        FakeTag tag = FakeTag.formatable();
        writer.setReadOnly(true);
        writer.handleIntent(tag.intent(NfcAdapter.ACTION_TAG_DISCOVERED));
        assertTrue(tag.formatted);
        assertTrue(tag.readOnly);
        assertEquals(message, tag.message);
        assertEquals(1, events.size());
    }

    @Test
    public void refusesLockedOrSmallTags() {
        FakeTag locked = FakeTag.ndef(null, 137, true);
        writer.handleIntent(locked.intent(NfcAdapter.ACTION_TAG_DISCOVERED));
        FakeTag small = FakeTag.ndef(null, 8, false);
        writer.handleIntent(small.intent(NfcAdapter.ACTION_TAG_DISCOVERED));
        assertEquals("[locked, size " + message.toByteArray().length + "/8]", events.toString());
        assertNull(locked.message);
        assertNull(small.message);
    }

    @Test
    public void rawPagesWithPasswordStopAtTheCardLibraryLicence() {
        password = "1234";
        FakeTag tag = FakeTag.ndef(null, 137, false);
        writer.handleIntent(tag.intent(NfcAdapter.ACTION_TAG_DISCOVERED));
        assertNull(tag.message);
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("error ") && events.get(0).contains("licence"));
    }
}
