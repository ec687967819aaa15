package cn.brinevio.oa.app.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import cn.brinevio.oa.app.AttendanceSession;
import cn.brinevio.oa.app.LaunchActivity;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.band.activity.BandMainActivity;
import cn.brinevio.oa.app.band.bean.State;
import cn.brinevio.oa.app.recharge.BlankActivity;

import com.garronex.engine.PaymentEngine;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The recharge entry, by login, card type, bound band and Bluetooth. */
public class RechargeTest extends ServerTestCase {

    private void cardType(String type) {
        for (JsonElement e : server.db.getAsJsonArray("users")) {
            e.getAsJsonObject().addProperty("userCardType", type);
        }
    }

    private static void nfc(boolean present) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, present);
    }

    /** Clicks the dialog's button with this label. */
    private static void click(Dialog dialog, String label) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<android.view.View>();
        dialog.getWindow().getDecorView().findViewsWithText(found, label, android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @After
    public void unpaid() {
        PaymentEngine.setPaid(null);
    }

    @Test
    public void loggedOutGoesToTheLaunchScreen() {
        BlankActivity blank = Robolectric.setupActivity(BlankActivity.class);
        assertTrue(blank.isFinishing());
        assertEquals(LaunchActivity.class.getName(), shadowOf(blank).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPhoneCardIsToppedUpByNumberAndWithoutNfcIsRefused() throws Exception {
        cardType("8");
        AttendanceSession.logIn("13800000001", "123456");
        nfc(true);
        PaymentEngine.setPaid("1000");
        Robolectric.setupActivity(BlankActivity.class);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertEquals("8", RuntimeEnvironment.getApplication().getSharedPreferences("account", 0).getString("card_type", ""));

        nfc(false);
        BlankActivity blank = Robolectric.setupActivity(BlankActivity.class);
        click(ShadowDialog.getLatestDialog(), "确定");
        assertTrue(blank.isFinishing());
    }

    @Test
    public void aBandUserWithoutBandIsOfferedBindingAndBluetoothOffAsksToTurnItOn() throws Exception {
        cardType("9");
        AttendanceSession.logIn("13800000001", "123456");
        BlankActivity blank = Robolectric.setupActivity(BlankActivity.class);
        click(ShadowDialog.getLatestDialog(), "去绑定");
        assertEquals(BandMainActivity.class.getName(), shadowOf(blank).getNextStartedActivity().getComponent().getClassName());
        assertTrue(blank.isFinishing());

        State.update("1", "0", "0");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        blank = Robolectric.setupActivity(BlankActivity.class);
        click(ShadowDialog.getLatestDialog(), "开启");
        Intent enable = shadowOf(blank).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        assertFalse(blank.isFinishing());
        shadowOf(blank).receiveResult(enable, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(blank.getString(R.string.yjt_ble_bluetooth_enable_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(blank.isFinishing());
    }
}
