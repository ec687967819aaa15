package cn.brinevio.oa.app.band;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.Button;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.TestBandActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.band.SharkeyBand;

/**
 * The Sharkey test screen scans and handshakes; the SDK's app authentication is a licence
 * check whose server refuses.
 */
public class TestBandActivityTest extends ServerTestCase {

    private TestBandActivity scanOneBand(SharkeyBand band) throws Exception {
        BandAir.bluetoothOn();
        final TestBandActivity screen = Robolectric.setupActivity(TestBandActivity.class);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(band.getMac());
        shadowOf(device).setName("Sharkey-W1");
        screen.findViewById(R.id.btn_test).performClick();
        waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        BandAir.advertise(device, -55, band.scanRecord());
        final Button bandButton = (Button) screen.findViewById(R.id.btn_skarkey);
        waitFor(() -> "Sharkey-W1".contentEquals(bandButton.getText()));
        return screen;
    }

    @Test
    public void scansTheBandAndTheHandshakeStopsAtTheRefusedAppAuthentication() throws Exception {
        System.setProperty("sharkey.server.url", server.baseUrl() + "transceiver_system/gprsservlet");
        TestBandActivity screen = scanOneBand(new SharkeyBand("D0:11:22:33:44:55", "Sharkey-W1", "WTJT"));
        assertEquals("手环名称：Sharkey-W1", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btn_conn).performClick();
        waitFor(() -> "鉴权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9906", server.db.getAsJsonArray("sharkeyRequests").get(0).getAsString());
    }

    @Test
    public void anUnreachableAuthenticationServerIsReportedAsANetworkFault() throws Exception {
        System.setProperty("sharkey.server.url", "http://127.0.0.1:9/transceiver_system/gprsservlet");
        TestBandActivity screen = scanOneBand(new SharkeyBand("D0:11:22:33:44:56", "Sharkey-W1", "WTJT"));
        screen.findViewById(R.id.btn_conn).performClick();
        waitFor(() -> "鉴权网络异常".equals(ShadowToast.getTextOfLatestToast()));
    }
}
