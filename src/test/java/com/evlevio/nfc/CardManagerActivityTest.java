package com.evlevio.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.widget.EditText;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.nfctools.FakeTag;

import com.evlevio.nfc.DB.Pojo.NameCard;
import com.evlevio.nfc.DB.dao.NameCardDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** The card manager screen with name-card storage. */
@RunWith(RobolectricTestRunner.class)
public class CardManagerActivityTest {

    /** The DAOs keep one database helper for the process; each test has a fresh application. */
    @After
    public void forgetDatabase() throws Exception {
        java.lang.reflect.Field database = com.evlevio.nfc.DB.dao.BaseDao.class.getDeclaredField("database");
        database.setAccessible(true);
        database.set(null, null);
    }

    private ActivityController<CardManagerActivity> open(String mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardManagerActivity.class)
                .putExtra("dataType", "7").putExtra("readOrWrite", mode).putExtra("title", "名片");
        return Robolectric.buildActivity(CardManagerActivity.class, intent).setup();
    }

    @Test
    public void noCardYetOpensTheEditorThenWritesTheCardToATag() {
        CardManagerActivity manager = open("1").get();
        Intent next = shadowOf(manager).getNextStartedActivity();
        assertEquals(NameCardManageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_INSERT, next.getAction());
        assertTrue(manager.isFinishing());

        NameCardManageActivity editor = Robolectric.buildActivity(NameCardManageActivity.class, next).setup().get();
        ((EditText) editor.findViewById(R.id.nfc_nc_name)).setText("张三");
        ((EditText) editor.findViewById(R.id.nfc_nc_company)).setText("示例公司");
        ((EditText) editor.findViewById(R.id.nfc_nc_mobile)).setText("13800000001");
        editor.findViewById(R.id.nfc_nc_save).performClick();
        assertTrue(editor.isFinishing());

        ActivityController<CardManagerActivity> writer = open("2");
        assertEquals("名片", ((android.widget.TextView) writer.get().findViewById(R.id.tvTitle)).getText().toString());
        FakeTag tag = FakeTag.ndef(null, 496, false);
        writer.newIntent(tag.intent(NfcAdapter.ACTION_TAG_DISCOVERED));
        String vcard = new String(tag.message.getRecords()[0].getPayload(), StandardCharsets.UTF_8);
        assertEquals("text/vcard", tag.message.getRecords()[0].toMimeType());
        assertTrue(vcard, vcard.contains("FN:张三\r\n") && vcard.contains("ORG:示例公司") && vcard.contains("TEL;TYPE=CELL:13800000001"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nfc_nc_written), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readingATagStoresTheCardItCarries() {
        NameCardDao.insertNameCard(RuntimeEnvironment.getApplication(),
                new NameCard(null, "我", null, null, null, null, null, null, null, null, null, null, null, (short) 0, 0), true);
        ActivityController<CardManagerActivity> reader = open("3,1");
        String vcard = "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:李四\r\nTITLE:经理\r\nEMAIL:li@example.com\r\n"
                + "ADR;TYPE=WORK:;;深圳\\;南山;;;518000;\r\nEND:VCARD\r\n";
        FakeTag tag = FakeTag.ndef(new NdefMessage(NdefRecord.createMime("text/vcard", vcard.getBytes(StandardCharsets.UTF_8))), 496, false);
        reader.newIntent(tag.intent(NfcAdapter.ACTION_NDEF_DISCOVERED));
        List<NameCard> cards = NameCardDao.queryNameCardsByName(RuntimeEnvironment.getApplication(), "李四", true);
        assertEquals(1, cards.size());
        assertEquals("经理", cards.get(0).getPosition());
        assertEquals("li@example.com", cards.get(0).getEmail());
        assertEquals("深圳;南山", cards.get(0).getAddress());
        assertEquals("518000", cards.get(0).getPostcode());
        assertNull(cards.get(0).getMobile());

        FakeTag empty = FakeTag.ndef(null, 496, false);
        reader.newIntent(empty.intent(NfcAdapter.ACTION_TAG_DISCOVERED));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nfc_nc_none), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCardWithoutNameIsReportedInvalid() {
        NameCardDao.insertNameCard(RuntimeEnvironment.getApplication(),
                new NameCard(null, null, null, "公司", null, null, null, null, null, null, null, null, null, (short) 0, 0), true);
        CardManagerActivity manager = open("1").get();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nfc_nc_my_nc), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(manager).getNextStartedActivity());
    }
}
