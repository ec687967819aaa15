/*
 * Scans for BLE advertisements with the adapter's startLeScan/stopLeScan API. Each new device
 * whose parsed advertisement version starts with a scanRecords key is reported to the listener as
 * a DeviceInfo carrying that key's integer. Excluded MACs and devices already reported during the
 * current scan are skipped. startScan schedules stopScanTask after six seconds; that task, or an
 * earlier stopScan, ends the scan and reports a status code via setConnStatus: 1 when the timeout
 * found nothing, 2 when it found devices, 3 on a manual stop.
 */
package com.garbebex.sharkey.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.garbebex.sharkey.ble.link.ConnStatusListener;
import com.garbebex.sharkey.crypto.AppContext;
import com.garbebex.sharkey.crypto.ByteUtils2;
import com.garbebex.sharkey.device.AdvertisementData;
import com.garbebex.sharkey.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * BLE Scan functions:<br>
 * 1. scan
 * 2. stop scan
 * 3. timer to stop scan.
 */
public class BleScanner {
    private static final Logger log = LoggerFactory.getLogger(BleScanner.class.getSimpleName());

    private BluetoothAdapter bluetoothAdapter;
    private volatile boolean scanning;
    private ScheduledExecutorService scheduler;
    /**
     * Timeout in seconds; schedule uses TimeUnit.SECONDS.
     */
    private final static int scanTimeout = 6;
    private ConnStatusListener scanListener;
    /**
     * Maps each advertisement name prefix to the integer passed to DeviceInfo.create. recordNames
     * is the key set of this map.
     */
    private Map<String, Integer> scanRecords;
    private Set<String> recordNames;
    /**
     * Compared with device.getAddress() by List.contains, so entries must match the address string
     * exactly.
     */
    private List<String> excludedMacs;

    /**
     * A null or empty map throws IllegalArgumentException, so a scanner always has at least one
     * name to match.
     */
    public BleScanner(Map<String, Integer> scanRecords, List<String> excludedMacs, ConnStatusListener scanListener) {
        this.scanRecords = scanRecords;
        if (scanRecords == null || scanRecords.isEmpty()) {
            throw new IllegalArgumentException("scanRecords cannot be empty!");
        }
        this.recordNames = scanRecords.keySet();
        this.excludedMacs = excludedMacs;
        this.scanListener = scanListener;
        this.scanning = false;
        bluetoothAdapter = ((BluetoothManager) AppContext.getContext().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /**
     * Returns false if Bluetooth is off or startLeScan fails; foundDevices is cleared in every
     * case.
     */
    public boolean startScan() {
        foundDevices.clear();
        if (bluetoothAdapter.isEnabled()) {
            log.debug("startLeScan");
            boolean scanRes = bluetoothAdapter.startLeScan(scanCallback);
            if (scanRes) {
                log.debug("scan start successfully");
                scanning = true;
                // Any earlier timer is stopped so it cannot end this new scan. Because shutdownNow
                // ends the executor, a fresh one is created for each start.
                if (scheduler != null) {
                    scheduler.shutdownNow();
                }
                scheduler = Executors.newSingleThreadScheduledExecutor();
                scheduler.schedule(stopScanTask, scanTimeout, TimeUnit.SECONDS);
                return true;
            } else {
                log.debug("scan start error");
                return false;
            }
        } else {
            return false;
        }

    }

    public void stopScan() {
        // Acts only while scanning, so after the timeout has already ended the scan, no status 3
        // is sent.
        if (scanning) {
            log.debug("stop stopScanLeDevice");
            if (scheduler != null) {
                scheduler.shutdownNow();
            }
            scanning = false;
            bluetoothAdapter.stopLeScan(scanCallback);
            foundDevices.clear();
            // notify scan stopped
            if (scanListener != null) {
                scanListener.setConnStatus(3);
            }
        }

    }

    /**
     * Checks whether the advertised type starts with the given record name.
     */
    private boolean matchesName(AdvertisementData ad, String recordName) {
        // StringUtils.startsWith is null-safe: a null version does not match a non-null name.
        return StringUtils.startsWith(ad.getVersion(), recordName);
    }

    /**
     * Devices reported during the current scan; list contains uses BluetoothDevice.equals. It is
     * cleared on start and on manual stop.
     */
    private ArrayList<BluetoothDevice> foundDevices = new ArrayList<BluetoothDevice>();
    private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

            // Excluded devices are dropped before parsing and are never added to foundDevices.
            if (excludedMacs != null && !excludedMacs.isEmpty()) {
                if (excludedMacs.contains(device.getAddress())) {
                    log.debug("exceptedMac contain:{}, mac:{}", device.getName(), device.getAddress());
                    return;
                }
            }
            // This check means each device is reported at most once per scan.
            if (foundDevices.contains(device)) {
                log.debug("ble scan mDeviceList contains:{}, mac:{}", device.getName(), device.getAddress());
                return;
            }
            AdvertisementData ad = AdvertisementData.parse(scanRecord);
            // check the name
            for (String recordName : recordNames) {
                if (matchesName(ad, recordName)) {
                    if (scanListener == null) {
                        log.error("No scanResListener init!");
                    } else {
                        DeviceInfo deviceInfo = DeviceInfo.create(device, scanRecords.get(recordName));
                        deviceInfo.setRecord(ad);

                        log.debug("scan Name:{}; TypeSharkey:{}; CustomData:{}; UuidSevice:{}; UuidType:{}", ad.getName(), ad.getVersion(), ad.getSerial(), ad.getText(), ByteUtils2.byteToHex(ad.getTypeCodeValue()));
                        scanListener.setHook(deviceInfo);
                    }
                    // The device is recorded even without a listener, so it still counts toward
                    // status 2 at timeout.
                    foundDevices.add(device);
                    return;
                }
            }
        }
    };

    /**
     * Stop scan if time is up after 6 seconds
     */
    private Runnable stopScanTask = new Runnable() {
        // Runs on the scheduler thread. The scanning check makes it a no-op if stopScan already
        // ended the scan. shutdown rather than shutdownNow is used here because this task is
        // itself the one running.
        public void run() {
            log.debug("time to stop scan");
            if (scanning) {
                scanning = false;
                bluetoothAdapter.stopLeScan(scanCallback);
                if (foundDevices.size() == 0) {
                    log.debug("stop scan, no device");
                    // notify scan timeout
                    if (scanListener != null) {
                        scanListener.setConnStatus(1);
                    }
                } else {
                    log.debug("stop scan, find devices");
                    // notify normal scan result
                    if (scanListener != null) {
                        scanListener.setConnStatus(2);
                    }
                }

            }
            if (scheduler != null) {
                scheduler.shutdown();
            }
        }
    };

    public boolean isScanning() {
        return scanning;
    }
    
    public void setScanListener(ConnStatusListener scanListener) {
        this.scanListener = scanListener;
    }

}
