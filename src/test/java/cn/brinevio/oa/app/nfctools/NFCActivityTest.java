package cn.brinevio.oa.app.nfctools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.nfctools.operation.NfcTagOperation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ndeftools.wellknown.UriRecord;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.List;

/** The read / write tabs and creating a tag's operations. */
@RunWith(RobolectricTestRunner.class)
public class NFCActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readTabShowsTheTagHeldToThePhone() {
        ActivityController<NFCActivity> controller = Robolectric.buildActivity(NFCActivity.class).setup();
        NFCActivity activity = controller.get();
        idle();
        ShadowNfcAdapter adapter = shadowOf(NfcAdapter.getDefaultAdapter(activity));
        assertEquals(activity, adapter.getEnabledActivity());
        assertEquals(app.getString(R.string.nfc_read_wait), text(activity, R.id.nfc_read_status));

        FakeTag tag = FakeTag.ndef(new NdefMessage(new UriRecord("http://example.com/a").getNdefRecord()), 137, false);
        controller.pause().newIntent(tag.intent(NfcAdapter.ACTION_TAG_DISCOVERED)).resume();
        idle();
        assertEquals(app.getString(R.string.nfc_read_done), text(activity, R.id.nfc_read_status));
        String details = text(activity, R.id.nfc_read_details);
        assertTrue(details, details.startsWith("序列号：04112233445566\n技术：NfcA, Ndef\n"));
        assertTrue(details, details.contains("可写") && details.endsWith("http://example.com/a"));
        assertTrue(activity.findViewById(R.id.pager_read).isSelected());
    }

    @Test
    public void createdTagIsSavedListedAndWrittenFromTheWriteTab() {
        NFCCreateActivity create = Robolectric.buildActivity(NFCCreateActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.nfc_create_content)).setText("前台");
        create.findViewById(R.id.nfc_create_save).performClick();
        assertEquals(0, new SqliteNfcRecordStore().getRecords(app).size());

        create.findViewById(R.id.nfc_create_add).performClick();
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        AddOperationActivity add = Robolectric.buildActivity(AddOperationActivity.class, pick).setup().get();
        ListView types = (ListView) add.findViewById(R.id.nfc_add_list);
        shadowOf(types).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        LinearLayout operations = (LinearLayout) create.findViewById(R.id.nfc_create_operations);
        assertEquals(1, operations.getChildCount());
        ((EditText) operations.findViewById(R.id.nfc_wifi_ssid)).setText("OA-Office");
        ((EditText) operations.findViewById(R.id.nfc_wifi_password)).setText("pw123456");
        create.findViewById(R.id.nfc_create_save).performClick();

        List<NfcTagOperationRecord> saved = new SqliteNfcRecordStore().getRecords(app);
        assertEquals(1, saved.size());
        assertEquals("前台", saved.get(0).getContent());
        NfcTagOperation wifi = saved.get(0).getOperations().get(0);
        assertEquals(NfcTagOperation.WIFI_CONNECT, wifi.getType());
        assertEquals("OA-Office", wifi.getExtra("ssid"));
        assertEquals("pw123456", wifi.getExtra("password"));
        Intent back = shadowOf(create).getNextStartedActivity();
        assertEquals(NFCActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("refresh", false));
        assertTrue(create.isFinishing());

        ActivityController<NFCActivity> controller = Robolectric.buildActivity(NFCActivity.class).setup();
        NFCActivity activity = controller.get();
        activity.findViewById(R.id.pager_write).performClick();
        idle();
        controller.newIntent(back);
        idle();
        ListView records = (ListView) activity.findViewById(R.id.nfc_write_list);
        assertEquals(1, records.getAdapter().getCount());
        shadowOf(records).performItemClick(0);
        assertEquals(app.getString(R.string.nfc_write_hold), text(activity, R.id.nfc_write_status));

        FakeTag blank = FakeTag.ndef(null, 137, false);
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).dispatchTagDiscovered(blank.tag());
        idle();
        assertEquals(app.getString(R.string.nfc_write_done, "04112233445566"), text(activity, R.id.nfc_write_status));
        NfcTagOperationRecord onTag = NfcTagOperationRecord.parse(blank.message.getRecords()[0].getPayload());
        assertEquals("OA-Office", onTag.getOperations().get(0).getExtra("ssid"));
        assertEquals("vnd.android.nfc://ext/cn.brinevio.oa.app:nfctools", blank.message.getRecords()[0].toUri().toString());

        records.getOnItemLongClickListener().onItemLongClick(records, null, 0, 0);
        assertEquals(0, records.getAdapter().getCount());
    }

    @Test
    public void recordBytesFromATagAreReadLeniently() {
        NfcTagOperation future = new NfcTagOperation(99);
        NfcTagOperationRecord record = new NfcTagOperationRecord("新版标签",
                new java.util.ArrayList<>(java.util.Arrays.asList(future)));
        NfcTagOperationRecord parsed = NfcTagOperationRecord.parse(record.toBytes());
        assertEquals("新版标签", parsed.getContent());
        assertTrue(parsed.getOperations().isEmpty());
        assertEquals(1, NfcTagOperationRecord.fromBytes(record.toBytes()).getOperations().size());
        assertTrue(NfcTagOperationRecord.parse(new byte[] {7, 1}).getOperations().isEmpty());
        try {
            NfcTagOperationRecord.fromBytes(new byte[] {1});
            throw new AssertionError("stored bytes must be whole");
        } catch (IllegalArgumentException expected) {
        }
    }
}
