package cn.brinevio.oa.app.band;

import static cn.brinevio.oa.app.ServerTestCase.waitFor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.band.action.PlatformService;
import cn.brinevio.oa.app.band.bean.BandDevice;
import cn.brinevio.oa.app.band.device.BandUtils;
import cn.brinevio.oa.app.band.device.FuliyeUtils;

import com.google.gson.JsonObject;
import com.veltedor.protocol.card.core.BleUtil;

import oaserver.OaServer;

import org.robolectric.RuntimeEnvironment;

import standin.band.FuliyeBand;
import standin.band.SecureElement;

/**
 * A Fuliye band as pairing leaves it: the band saved as the user's band, linked over GATT through
 * the band library, and its binding state fetched from the TSM server.
 */
final class FuliyeFixture {

    static final String MAC = "B0:11:22:33:44:02";

    private FuliyeFixture() {
    }

    static FuliyeBand pairedAndLinked() throws Exception {
        BandUtils.delInstance();
        BandUtils.saveType("FULIYE");
        FuliyeBand band = new FuliyeBand(MAC, "Flying-02", 90, new byte[]{1, 2, 7});
        BandDevice device = new BandDevice("FULIYE", band.getName(), band.getName(), MAC);
        device.setSerNum(MAC.replace(":", ""));
        device.setVersion("1.2.7");
        device.save();

        BandAir.bluetoothOn();
        BandAir.inRange(band, band.getName());
        // the driver registers its callback with the band library when it first builds it; the
        // library's link is then built again for this test's application (the one kept from an
        // earlier test would hold that test's application), and the driver picks it up
        FuliyeUtils.getInstance();
        new BleUtil(RuntimeEnvironment.getApplication());
        final FuliyeUtils driver = FuliyeUtils.getInstance();
        BleUtil.getInstance().sendHex(MAC);
        waitFor(driver::getConnStatus);
        waitFor(() -> band.getClock() != null);

        queryBinding();
        return band;
    }

    /**
     * A band whose card was opened for the user's number earlier and used at a canteen terminal
     * since; the server knows it in this device state ("0" normal, "1" lost, "2" unknown).
     */
    static FuliyeBand personalisedAndBound(OaServer server, String deviceState) throws Exception {
        FuliyeBand band = pairedAndLinked();
        SecureElement card = band.getSecureElement();
        card.personalise("8813800000001000", 10000, 500);
        card.addRecord(5000, "02", "000000000001");
        card.addRecord(1234, "06", "112233445566");
        JsonObject known = server.db.getAsJsonArray("bandDevices").get(0).getAsJsonObject();
        known.addProperty("bindUser", "13800000001");
        known.addProperty("persoUser", "13800000001");
        known.addProperty("deviceState", deviceState);
        queryBinding();
        // the card type the detail screen records when it connects to the band
        UserSession.saveCardType(RuntimeEnvironment.getApplication(), "9");
        return band;
    }

    /** Fetches the band's binding state from the TSM server, as pairing does. */
    static void queryBinding() throws Exception {
        final int[] last = {0};
        Handler handler = new Handler(Looper.getMainLooper(), (Message msg) -> {
            last[0] = msg.what;
            return true;
        });
        new PlatformService(RuntimeEnvironment.getApplication(), handler).initDeviceInfo(6);
        waitFor(() -> last[0] == 23);
    }
}
