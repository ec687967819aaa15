package cn.brinevio.oa.app.band;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.StartTest;
import cn.brinevio.oa.app.band.activity.BandAboutActivity;
import cn.brinevio.oa.app.band.activity.BandConnectActivity;
import cn.brinevio.oa.app.band.activity.BandDetailActivity;
import cn.brinevio.oa.app.band.activity.BandMainActivity;
import cn.brinevio.oa.app.band.bean.BandDevice;
import cn.brinevio.oa.app.band.bean.State;
import cn.brinevio.oa.app.band.device.BandUtils;

import cn.pedant.SweetAlert.todddavies.ProgressWheel;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import standin.band.FenvetixBand;
import standin.band.SharkeyBand;

/**
 * Band entry, search and pairing of a Fenvetix band, the detail screen with the battery
 * and the function list, and the about screen.
 */
public class BandPairingTest extends ServerTestCase {

    static final String MAC = "A0:11:22:33:44:01";
    private FenvetixBand band;

    @Before
    public void bandInRange() {
        System.setProperty("band.tsm.url", server.baseUrl() + "app/blueUser/");
        BandUtils.delInstance();
        band = new FenvetixBand(MAC, "FX20240001", "2.1.0", 80);
        band.switchOn();
    }

    @After
    public void bandOff() {
        band.switchOff();
    }

    private static ListAdapter adapterOf(ListView list) {
        return list.getAdapter();
    }

    @Test
    public void searchesPairsAndShowsTheBand() throws Exception {
        StartTest.logIn("13800000001", "123456");
        BandAir.bluetoothOn();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        shadowOf(device).setName("Fenvetix-B1");

        BandMainActivity main = Robolectric.setupActivity(BandMainActivity.class);
        main.findViewById(R.id.btn_ble_catch).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BandConnectActivity.class.getName(), next.getComponent().getClassName());

        final BandConnectActivity connect = Robolectric.buildActivity(BandConnectActivity.class, next).setup().get();
        connect.onRightButtonClick();
        ListView brands = (ListView) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.alert_dialog_list);
        shadowOf(brands).performItemClick(1);
        assertEquals("FENVETIX", BandUtils.getType());

        waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        BandAir.advertise(device, -60, new byte[]{2, 1, 6});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        final ListView list = (ListView) connect.findViewById(R.id.bracelet_list);
        assertEquals(1, adapterOf(list).getCount());

        shadowOf(list).performItemClick(0);
        waitFor(connect::isFinishing);
        Intent detailIntent = shadowOf(connect).getNextStartedActivity();
        assertEquals(BandDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals("FX20240001", BandDevice.get().getSerNum());
        assertEquals("2.1.0", BandDevice.get().getVersion());
        JsonObject known = server.db.getAsJsonArray("bandDevices").get(0).getAsJsonObject();
        assertEquals(MAC, known.get("mac").getAsString());
        assertEquals("0", State.getBindState());

        final BandDetailActivity detail = Robolectric.buildActivity(BandDetailActivity.class, detailIntent).setup().get();
        waitFor(band::isConnected);
        ProgressWheel wheel = (ProgressWheel) detail.findViewById(R.id.progress_wheel);
        assertEquals("电量充足", wheel.getText());
        ListView functions = (ListView) detail.findViewById(R.id.function_list);
        assertEquals(2, functions.getAdapter().getCount());
        TextView first = (TextView) functions.getAdapter().getView(0, null, functions).findViewById(R.id.function_title);
        assertEquals(detail.getString(R.string.yjt_ble_device_initialize_title), first.getText().toString());

        BandAboutActivity about = Robolectric.setupActivity(BandAboutActivity.class);
        assertEquals("Fenvetix手环", ((TextView) about.findViewById(R.id.manufacturer_name)).getText().toString());
        assertEquals("Fenvetix-B1", ((TextView) about.findViewById(R.id.device_name)).getText().toString());
        assertEquals("2.1.0", ((TextView) about.findViewById(R.id.rom_version)).getText().toString());
        assertTrue(detail.getSharedPreferences("account", 0).getString("card_type", "").equals("9"));
    }

    @Test
    public void aPairedBandOpensItsCardOnALogicalChannelAndReadsTheBalance() throws Exception {
        StartTest.logIn("13800000001", "123456");
        band.getSecureElement().personalise("8813800000001000", 10000, 500);
        BandUtils.saveType("FENVETIX");
        BandDevice device = new BandDevice("FENVETIX", "Fenvetix-B1", "Fenvetix-B1", MAC);
        device.setSerNum("FX20240001");
        device.save();
        BandAir.bluetoothOn();
        Robolectric.setupActivity(BandDetailActivity.class);
        waitFor(band::isConnected);
        assertTrue(BandUtils.getInstance().init());
        assertEquals(100.0f, BandUtils.getInstance().getBalance(), 0.001f);
    }

    @Test
    public void searchFindsTheOtherBrandsAndWatchdataPairingStopsAtTheAppLicence() throws Exception {
        System.setProperty("sharkey.server.url", server.baseUrl() + "transceiver_system/gprsservlet");
        StartTest.logIn("13800000001", "123456");
        BandAir.bluetoothOn();
        final BandConnectActivity connect = Robolectric.setupActivity(BandConnectActivity.class);
        final ListView list = (ListView) connect.findViewById(R.id.bracelet_list);

        // Watchdata: the Sharkey SDK's own scan
        SharkeyBand sharkey = new SharkeyBand("D0:11:22:33:44:57", "Sharkey-W1", "WTJT");
        BluetoothDevice w1 = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(sharkey.getMac());
        shadowOf(w1).setName("Sharkey-W1");
        connect.onRightButtonClick();
        shadowOf((ListView) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.alert_dialog_list))
                .performItemClick(0);
        waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        BandAir.advertise(w1, -50, sharkey.scanRecord());
        // the SDK ends its scan after 6 s and the list is shown then
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        // the handshake is refused by the vendor's licence server, so pairing runs out of time
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        waitFor(() -> "超时错误".equals(sweetTitle()));
        // app authentication (9906) was asked for and refused
        assertEquals("9906", server.db.getAsJsonArray("sharkeyRequests").get(0).getAsString());
        assertEquals("WATCHDATA", BandUtils.getType());

        // Fuliye: a plain scan for "flying" bands
        BluetoothDevice flying = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("B0:11:22:33:44:09");
        shadowOf(flying).setName("Flying-09");
        connect.onRightButtonClick();
        shadowOf((ListView) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.alert_dialog_list))
                .performItemClick(2);
        waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        BandAir.advertise(flying, -80, new byte[]{2, 1, 6});
        BandAir.advertise(flying, -65, new byte[]{2, 1, 6});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("B0:11:22:33:44:09", ((BandDevice) list.getAdapter().getItem(0)).getMac());
    }

    private static String sweetTitle() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView title = dialog == null ? null : (TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text);
        return title == null ? null : title.getText().toString();
    }
}
