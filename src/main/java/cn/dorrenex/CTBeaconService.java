/*
 * Android service that ranges beacons through the AltBeacon BeaconManager and turns each ranging
 * pass into results for a ScanListener. onBind creates the manager and registers parsers for the
 * BeaconLayouts layouts. startScan checks the Android version, the network (mode 1 only), BLE
 * support and the Bluetooth state. It then either ranges at once or binds the manager first and
 * resumes from onBeaconServiceConnect. ScanCallbackAdapter delivers each pass: in mode 1 the
 * beacons go to BeaconGetter for a server lookup, and in the other modes convertBeacons builds
 * results locally. stopScan and onUnbind also cancel any pending BeaconGetter request.
 */
package cn.dorrenex;

import android.app.Service;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import cn.dorrenex.codec.MajorMinorEncoder;
import cn.dorrenex.codec.MajorMinorEncoderImpl;
import cn.dorrenex.device.BeaconDecryptor;
import cn.dorrenex.device.SdkConfig;
import cn.dorrenex.http.ResultInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Region;

public class CTBeaconService extends Service implements BeaconConsumer {

    /**
     * Package-visible so that ScanCallbackAdapter can read it. It must be set before startScan,
     * because checkPrerequisites reports its errors through it.
     */
    ScanListener listener;
    /**
     * Mode 1 means a server lookup, while modes 0 and 2 build results locally. Any value other
     * than 0, 1 and 2 yields empty result lists.
     */
    int scanMode = 1;
    /**
     * These defaults are replaced by BeaconScanner's stored values when it connects and calls
     * syncToService.
     */
    private long scanDuration = 1100L;
    private long scanPeriod = 2000L;
    private BeaconManager beaconManager;
    /**
     * Records a scan that was requested before the manager binding completed, so that
     * onBeaconServiceConnect can resume it.
     */
    private boolean scanning;
    private Region region;

    /**
     * With encrypted set, the uuid is fixed and the major and minor strings are mapped through
     * MajorMinorEncoder. Otherwise the beacon's own uuid and numeric major and minor are used. In
     * both cases BeaconDecryptor.buildBeaconKey forms the key stored in the ResultInfo.
     */
    private ResultInfo buildResult(Beacon beacon, boolean encrypted) {
        MajorMinorEncoder codec = new MajorMinorEncoderImpl();
        String uuid;
        int[] indexes = new int[2];
        if(encrypted) {
            uuid = "cc67bf0e-b1af-4c1a-aeab-4e0ce2d992d2";
            indexes = codec.encode(beacon.getId2().toString(), beacon.getId3().toString());
        } else {
            indexes[0] = beacon.getId2().toInt();
            indexes[1] = beacon.getId3().toInt();
            uuid = beacon.getId1().toString();
        }

        String beaconKey = BeaconDecryptor.buildBeaconKey(uuid, indexes[0], indexes[1]);
        Log.d("CTBeaconService", "local decrypt uumm ==>" + beaconKey);
        return new ResultInfo(beaconKey);
    }

    void notifyResults(Collection<Beacon> collection) {
        listener.onResults(convertBeacons(collection));
    }

    /**
     * Mode 2 sends beacons whose first id equals the fixed uuid through the encoded path and all
     * other beacons through the plain path. Mode 0 uses the plain path for every beacon. For
     * example, in mode 2 two beacons of which one matches give two results, one encoded and one
     * plain.
     */
    private List<BeaconResult> convertBeacons(Collection<Beacon> collection) {
        List<BeaconResult> results = new ArrayList<BeaconResult>();
        if(scanMode == 2) {
            Iterator<Beacon> iterator = collection.iterator();
            while(iterator.hasNext()) {
                Beacon next = iterator.next();
                String checkUuid = "cc67bf0e-b1af-4c1a-aeab-4e0ce2d992d2";
                if(checkUuid.equals(next.getId1().toString())) {
                    results.add(new BeaconResult(buildResult(next, true), next));
                } else {
                    results.add(new BeaconResult(buildResult(next, false), next));
                }
            }
        }

        if(scanMode == 0) {
            for(Beacon next: collection) {
                results.add(new BeaconResult(buildResult(next, false), next));
            }
            return results;
        }

        return results;
    }

    /**
     * Pushes new periods only while the manager is bound. Before that, startRanging applies the
     * stored values at bind time.
     */
    private void applyScanSettings() {
        if(isBound()) {
            this.beaconManager.setForegroundBetweenScanPeriod(this.scanPeriod);
            this.beaconManager.setBackgroundBetweenScanPeriod(this.scanPeriod);
            this.beaconManager.setForegroundScanPeriod(this.scanDuration);
            this.beaconManager.setBackgroundScanPeriod(this.scanDuration);
            try {
                this.beaconManager.updateScanPeriods();
            } catch(RemoteException ignored) {}
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so each call reports at most
     * one error. For example, in mode 1 with Bluetooth off and no network, only
     * ERR_PHONE_NET_CLOSED is reported.
     */
    private boolean checkPrerequisites() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.listener.onError(ErrorCode.ERR_ANDROID_BELOW_43);
            return false;
        }

        if(this.scanMode == 1 && !isNetworkConnected()) {
            this.listener.onError(ErrorCode.ERR_PHONE_NET_CLOSED);
            return false;
        }

        if(!this.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
            this.listener.onError(ErrorCode.ERR_BLUETOOTH_BELOW_4);
            return false;
        }

        BluetoothManager manager = (BluetoothManager)this.getSystemService("bluetooth");
        if(!manager.getAdapter().isEnabled()) {
            this.listener.onError(ErrorCode.ERR_BLUETOOTH_CLOSED);
            return false;
        }

        return true;
    }

    private boolean isNetworkConnected() {
        ConnectivityManager mgr = (ConnectivityManager)this.getSystemService("connectivity");
        if(mgr == null) {
            return false;
        }

        NetworkInfo info = mgr.getActiveNetworkInfo();
        boolean connected = false;
        // A null network info or a null state counts as disconnected.
        if(info != null && info.getState() != null) {
            connected = info.getState() == NetworkInfo.State.CONNECTED;
        }

        return connected;
    }

    /**
     * Applies the stored periods before binding, because applyScanSettings skips them while the
     * manager is unbound.
     */
    private void startRanging() {
        if(!this.beaconManager.isBound(this)) {
            this.beaconManager.setForegroundBetweenScanPeriod(this.scanPeriod);
            this.beaconManager.setBackgroundBetweenScanPeriod(this.scanPeriod);
            this.beaconManager.setForegroundScanPeriod(this.scanDuration);
            this.beaconManager.setBackgroundScanPeriod(this.scanDuration);
            this.beaconManager.bind(this);
        }
    }

    private boolean isBound() {
        return this.beaconManager.isBound(this);
    }

    /**
     * When a prerequisite fails, the only effect is the error reported to the listener.
     */
    public void startScan() throws RemoteException {
        if(this.checkPrerequisites()) {
            Log.d("CTBeaconService", "scan start time:" + System.currentTimeMillis());
            this.scanning = true;
            // Before binding completes, startRanging is used instead, and the scan resumes from
            // onBeaconServiceConnect() once the manager is ready.
            if(this.isBound()) {
                this.beaconManager.startRangingBeaconsInRegion(this.region);
            } else {
                this.startRanging();
            }

        }
    }

    public void setScanMode(int mode) {
        this.scanMode = mode;
    }

    public void setScanDuration(long duration) {
        this.scanDuration = duration;
        this.applyScanSettings();
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    public void setKey(String key) {
        SdkConfig.getInstance().setAppKey(key);
    }

    public void setDebug(boolean debug) {
        BeaconManager.setDebug(debug);
    }

    public void stopScan() throws RemoteException {
        this.scanning = false;
        this.beaconManager.stopRangingBeaconsInRegion(this.region);
        // Also drops any server lookup in flight, so its result is not delivered after stopping.
        BeaconGetter.cancel();
    }

    public void setScanPeriod(long period) {
        this.scanPeriod = period;
        this.applyScanSettings();
    }

    // Beacon manager callback: registers the range notifier and resumes a pending scan.
    @Override
    public void onBeaconServiceConnect() {
        // The range notifier is registered only if a listener was set before the manager
        // connected.
        if(this.listener != null && this.beaconManager != null) {
            this.beaconManager.addRangeNotifier(new ScanCallbackAdapter(this));
        }

        if(this.scanning) {
            try {
                // Cleared first so that startScan runs its checks again and sets the flag anew.
                // The manager is now bound, so ranging starts directly.
                this.scanning = false;
                this.startScan();
            } catch(RemoteException ignored) {}
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Sets up the manager once per service instance. Parsers are added only when no consumer
        // is bound to the shared manager yet.
        if(this.beaconManager == null) {
            this.beaconManager = BeaconManager.getInstanceForApplication(this);
            if(!this.beaconManager.isAnyConsumerBound()) {
                List<BeaconParser> list = this.beaconManager.getBeaconParsers();
                for(String type : BeaconLayouts.getLayouts()) {
                    list.add((new BeaconParser()).setBeaconLayout(type));
                }
                this.beaconManager.applySettings();
            }
        }
        return new ServiceBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Cancels a pending lookup and releases the manager binding once the clients have unbound.
        if(this.beaconManager != null && this.isBound()) {
            BeaconGetter.cancel();
            this.beaconManager.unbind(this);
        }

        return super.onUnbind(intent);
    }

    public CTBeaconService() {
        // A region whose three ids are all null matches every beacon.
        this.region = new Region("CTBeaconService", null, null, null);
    }
}
