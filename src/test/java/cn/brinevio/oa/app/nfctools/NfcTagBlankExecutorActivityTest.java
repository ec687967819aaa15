package cn.brinevio.oa.app.nfctools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.content.DialogInterface;

import cn.brinevio.oa.app.app.download.AppDownloadManager;
import cn.brinevio.oa.app.nfctools.fragment.NfcWriteFragment;
import cn.brinevio.oa.app.nfctools.operation.NfcTagOperation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ndeftools.externaltype.GenericExternalTypeRecord;
import org.ndeftools.wellknown.UriRecord;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A scanned tag's stored operations run through the executor screen (manifest NDEF filter). */
@RunWith(RobolectricTestRunner.class)
public class NfcTagBlankExecutorActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private WifiManager wifi;

    @Before
    public void setUp() {
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    static NfcTagOperationRecord record(String content, NfcTagOperation... operations) {
        return new NfcTagOperationRecord(content, new ArrayList<>(Arrays.asList(operations)));
    }

    static FakeTag tagWith(NfcTagOperationRecord record) {
        NdefMessage message = new NdefMessage(new GenericExternalTypeRecord(
                NfcWriteFragment.DOMAIN, NfcWriteFragment.TYPE, record.toBytes()).getNdefRecord());
        return FakeTag.ndef(message, 496, false);
    }

    private static NfcTagOperation wifiConnect(String ssid, String password) {
        NfcTagOperation operation = new NfcTagOperation(NfcTagOperation.WIFI_CONNECT);
        operation.putExtra("ssid", ssid);
        operation.putExtra("password", password);
        return operation;
    }

    private ActivityController<NfcTagBlankExecutorActivity> scan(FakeTag tag) {
        Intent intent = tag.intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setClass(app, NfcTagBlankExecutorActivity.class);
        return Robolectric.buildActivity(NfcTagBlankExecutorActivity.class, intent).setup();
    }

    private void answerConsent(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void runsTheTagsOperationsOnceTheUserAllows() {
        Intent resolved = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .setData(android.net.Uri.parse("vnd.android.nfc://ext/cn.brinevio.oa.app:nfctools"))
                .addCategory(Intent.CATEGORY_DEFAULT).setPackage(app.getPackageName());
        assertEquals(NfcTagBlankExecutorActivity.class.getName(),
                app.getPackageManager().resolveActivity(resolved, 0).activityInfo.name);
        wifi.setWifiEnabled(false);
        FakeTag tag = tagWith(record("会议室", wifiConnect("OA-Guest", "secret88")));
        NfcTagBlankExecutorActivity activity = scan(tag).get();
        assertTrue(wifi.getConfiguredNetworks().isEmpty());

        answerConsent(DialogInterface.BUTTON_POSITIVE);
        assertTrue(wifi.isWifiEnabled());
        List<WifiConfiguration> networks = wifi.getConfiguredNetworks();
        assertEquals(1, networks.size());
        assertEquals("\"OA-Guest\"", networks.get(0).SSID);
        assertEquals("\"secret88\"", networks.get(0).preSharedKey);
        assertTrue(activity.isFinishing());
        // one operation: its handler names the tag by its id
        assertEquals("标签 04112233445566：正在执行操作", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.shouldNotify(activity, "nfc_status"));
    }

    @Test
    public void refusingClosesWithoutRunningAnything() {
        wifi.setWifiEnabled(true);
        NfcTagBlankExecutorActivity activity = scan(tagWith(record("x", new NfcTagOperation(NfcTagOperation.WIFI_OFF)))).get();
        answerConsent(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void aTagScannedWhileTheDialogIsUpIsKeptForAfterConsent() {
        wifi.setWifiEnabled(true);
        ActivityController<NfcTagBlankExecutorActivity> controller =
                scan(tagWith(record("first", new NfcTagOperation(NfcTagOperation.WIFI_ON))));
        NfcTagOperation url = new NfcTagOperation(NfcTagOperation.OPEN_URL);
        url.putExtra("url", "http://office.example/notice");
        FakeTag second = tagWith(record("second", new NfcTagOperation(NfcTagOperation.WIFI_OFF), url));
        controller.newIntent(second.intent(NfcAdapter.ACTION_NDEF_DISCOVERED));
        answerConsent(DialogInterface.BUTTON_POSITIVE);
        assertFalse(wifi.isWifiEnabled());
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://office.example/notice", opened.getDataString());
    }

    @Test
    public void laterScansRunWithoutAskingAgain() {
        app.getSharedPreferences("notify_status", Context.MODE_PRIVATE).edit().putBoolean("nfc_status", false).commit();
        wifi.setWifiEnabled(true);
        NfcTagBlankExecutorActivity activity = scan(tagWith(record("", new NfcTagOperation(NfcTagOperation.WIFI_OFF),
                new NfcTagOperation(NfcTagOperation.DATA_TOGGLE)))).get();
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertFalse(wifi.isWifiEnabled());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void singleTagOnlyOperationsActThroughTheirHandlers() {
        app.getSharedPreferences("notify_status", Context.MODE_PRIVATE).edit().putBoolean("nfc_status", false).commit();
        NfcTagBlankExecutorActivity activity = scan(tagWith(record("", new NfcTagOperation(NfcTagOperation.COPY_TAG_ID)))).get();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("04112233445566", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        scan(tagWith(record("", new NfcTagOperation(NfcTagOperation.OPEN_APP))));
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(launched);
        assertEquals("04112233445566", launched.getStringExtra("nfc_uid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void operationsThisVersionDoesNotKnowAskForTheAppUpgrade() {
        app.getSharedPreferences("notify_status", Context.MODE_PRIVATE).edit().putBoolean("nfc_status", false).commit();
        NfcTagBlankExecutorActivity activity = scan(tagWith(record("新版", new NfcTagOperation(99)))).get();
        assertTrue(AppDownloadManager.hasTask(app.getPackageName()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTagWithPagesWrittenByTheCardLibraryNeedsItsLicence() {
        app.getSharedPreferences("notify_status", Context.MODE_PRIVATE).edit().putBoolean("nfc_status", false).commit();
        FakeTag tag = FakeTag.ndef(new NdefMessage(new UriRecord("http://office.example").getNdefRecord()), 496, false);
        wifi.setWifiEnabled(true);
        NfcTagBlankExecutorActivity activity = scan(tag).get();
        assertTrue(activity.isFinishing());
        assertTrue(wifi.isWifiEnabled());
    }
}
