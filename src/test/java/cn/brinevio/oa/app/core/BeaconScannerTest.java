package cn.brinevio.oa.app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;

import cn.brinevio.oa.app.ServerTestCase;
import cn.dorrenex.BeaconResult;
import cn.dorrenex.BeaconScanner;
import cn.dorrenex.CTBeaconService;
import cn.dorrenex.ErrorCode;
import cn.dorrenex.ScanListener;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The beacon SDK ranges through AltBeacon and decodes locally or through its decrypt server. */
public class BeaconScannerTest extends ServerTestCase {

    private static final String VENDOR = "cc67bf0e-b1af-4c1a-aeab-4e0ce2d992d2";

    private final List<List<BeaconResult>> results = new CopyOnWriteArrayList<List<BeaconResult>>();
    private final List<ErrorCode> errors = new CopyOnWriteArrayList<ErrorCode>();

    /** What the BLE stack would report for one ranging cycle. */
    private static void range(Beacon... beacons) {
        BeaconManager manager = BeaconManager.getInstanceForApplication(RuntimeEnvironment.getApplication());
        for (RangeNotifier notifier : manager.getRangingNotifiers()) {
            notifier.didRangeBeaconsInRegion(Arrays.asList(beacons), new Region("CTBeaconService", null, null, null));
        }
    }

    private static Beacon beacon(String uuid, String major, String minor) {
        return new Beacon.Builder().setId1(uuid).setId2(major).setId3(minor).setRssi(-60).setTxPower(-59).build();
    }

    @Test
    public void vendorBeaconsAreDecodedLocallyOrByTheDecryptServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("beacon.server.url", server.baseUrl().replaceAll("/a/$", ""));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        // the scanner binds its own service in this process
        CTBeaconService service = Robolectric.buildService(CTBeaconService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, CTBeaconService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CTBeaconService.class), binder);

        BeaconScanner scanner = BeaconScanner.getInstance(app);
        scanner.setCallback(new ScanListener() {
            @Override
            public void onResults(List<BeaconResult> list) {
                results.add(list);
            }

            @Override
            public void onError(ErrorCode errorCode) {
                errors.add(errorCode);
            }
        });
        scanner.setMode(2);
        scanner.startScan();
        shadowOf(Looper.getMainLooper()).idle();

        Beacon vendor = beacon(VENDOR, "90", "24244");
        Beacon other = beacon("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6", "1", "2");
        range(vendor, other);
        assertEquals(1, results.size());
        assertEquals(7, results.get(0).get(0).getMajor());
        assertEquals(1001, results.get(0).get(0).getMinor());
        assertEquals(1, results.get(0).get(1).getMajor());
        assertEquals(2, results.get(0).get(1).getMinor());

        // mode 0 never decodes
        scanner.setMode(0);
        range(vendor);
        assertEquals(90, results.get(1).get(0).getMajor());

        // mode 1 asks the decrypt server with the app key
        scanner.setMode(1);
        scanner.setKey("ak-7-attendance");
        range(vendor, other);
        waitFor(() -> results.size() == 3);
        assertEquals(2, results.get(2).size());
        assertEquals(VENDOR, results.get(2).get(0).getUuid());
        assertEquals(1001, results.get(2).get(0).getMinor());
        assertEquals(2, results.get(2).get(1).getMinor());

        // a wrong key gets no places back
        scanner.setKey("wrong");
        range(vendor);
        waitFor(() -> results.size() == 4);
        assertEquals(0, results.get(3).size());
        assertEquals(0, errors.size());
        scanner.stopScan();
    }
}
