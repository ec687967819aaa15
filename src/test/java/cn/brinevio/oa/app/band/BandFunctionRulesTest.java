package cn.brinevio.oa.app.band;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.StartTest;
import cn.brinevio.oa.app.band.activity.BandDetailActivity;
import cn.brinevio.oa.app.band.bean.State;
import cn.brinevio.oa.app.signin.SigninActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.band.FenvetixBand;
import standin.band.FuliyeBand;

/**
 * The rules of the band's function list: which item leads where, who may initialise a band, the
 * sync of a band in an unknown state, and reconnecting once Bluetooth has been turned on.
 */
public class BandFunctionRulesTest extends ServerTestCase {

    @Before
    public void tsmOnTheServerStandIn() {
        System.setProperty("band.tsm.url", server.baseUrl() + "app/blueUser/");
    }

    @Test
    public void signInItemOpensTheAttendanceSignIn() throws Exception {
        StartTest.logIn("13800000001", "123456");
        FuliyeFixture.personalisedAndBound(server, "0");
        BandDetailActivity detail = Robolectric.setupActivity(BandDetailActivity.class);
        BandPersonalisationTest.clickFunction(detail, R.string.clockin_title);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(SigninActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aBandInAnUnknownStateIsSyncedBeforeAnyFunction() throws Exception {
        StartTest.logIn("13800000001", "123456");
        FuliyeBand band = FuliyeFixture.personalisedAndBound(server, "2");
        BandDetailActivity detail = Robolectric.setupActivity(BandDetailActivity.class);
        BandPersonalisationTest.clickFunction(detail, R.string.consume_title);
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        BandPersonalisationTest.confirmLatestDialog();
        waitFor(() -> "0".equals(State.getDeviceState()));
        JsonObject known = server.db.getAsJsonArray("bandDevices").get(0).getAsJsonObject();
        assertEquals("13800000001", known.get("persoUser").getAsString());
        assertTrue(band.getSecureElement().isPersonalised());
        boolean told = false;
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            told |= shown instanceof SweetAlertDialog
                    && detail.getString(R.string.yjt_ble_app_state_sync_success).equals(titleOf(shown));
        }
        assertTrue(told);
    }

    @Test
    public void aBandOpenedForAnotherNumberCannotBeInitialised() throws Exception {
        StartTest.logIn("13800000001", "123456");
        FuliyeFixture.pairedAndLinked();
        JsonObject known = server.db.getAsJsonArray("bandDevices").get(0).getAsJsonObject();
        known.addProperty("persoUser", "13800000002");
        known.addProperty("bindUser", "13800000002");
        FuliyeFixture.queryBinding();
        BandDetailActivity detail = Robolectric.setupActivity(BandDetailActivity.class);
        BandPersonalisationTest.clickFunction(detail, R.string.yjt_ble_device_initialize_title);
        assertEquals("无权操作", titleOf(ShadowDialog.getLatestDialog()));
        assertEquals("0", known.get("deviceState").getAsString());
    }

    @Test
    public void turningBluetoothOnFromTheDetailScreenConnectsTheBand() throws Exception {
        StartTest.logIn("13800000001", "123456");
        FenvetixBand band = new FenvetixBand(BandPairingTest.MAC, "FX20240002", "2.1.0", 30);
        band.switchOn();
        try {
            cn.brinevio.oa.app.band.device.BandUtils.delInstance();
            cn.brinevio.oa.app.band.device.BandUtils.saveType("FENVETIX");
            cn.brinevio.oa.app.band.bean.BandDevice device = new cn.brinevio.oa.app.band.bean.BandDevice(
                    "FENVETIX", "Fenvetix-B2", "Fenvetix-B2", BandPairingTest.MAC);
            device.setSerNum("FX20240002");
            device.setVersion("2.1.0");
            device.save();
            State.setNoplatformState(true);
            // Bluetooth is off when the screen opens
            BandDetailActivity detail = Robolectric.setupActivity(BandDetailActivity.class);
            View tips = detail.findViewById(R.id.ble_tips_area);
            assertEquals(View.VISIBLE, tips.getVisibility());
            assertTrue(!band.isConnected());

            detail.findViewById(R.id.btn_ble_open).performClick();
            Intent request = shadowOf(detail).getNextStartedActivityForResult().intent;
            assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
            BandAir.bluetoothOn();
            shadowOf(detail).receiveResult(request, Activity.RESULT_OK, null);
            waitFor(band::isConnected);
            assertEquals(View.GONE, tips.getVisibility());
            ListView functions = (ListView) detail.findViewById(R.id.function_list);
            assertEquals(6, functions.getAdapter().getCount());
        } finally {
            band.switchOff();
        }
    }

    private static String titleOf(android.app.Dialog dialog) {
        TextView title = (TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text);
        return title == null ? null : title.getText().toString();
    }
}
