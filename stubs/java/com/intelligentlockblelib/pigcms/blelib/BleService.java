// Stand-in for the door-lock app's BLE service library (a repackaged BLE helper service, not served;
// its member names are kept as the app calls them): a bound service that scans, connects to one
// lock over GATT, switches notifications on, writes characteristics and passes the GATT events to
// the app's listeners and broadcasts (com.junkchen.blelib.ACTION_*).
package com.intelligentlockblelib.pigcms.blelib;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.UUID;

public class BleService extends Service {

    public static final String ACTION_BLUETOOTH_DEVICE = "com.junkchen.blelib.ACTION_BLUETOOTH_DEVICE";
    public static final String ACTION_GATT_CONNECTED = "com.junkchen.blelib.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.junkchen.blelib.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_SCAN_FINISHED = "com.junkchen.blelib.ACTION_SCAN_FINISHED";
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** The binder: a() hands out the service. */
    public class a_2 extends Binder {
        public BleService a() {
            return BleService.this;
        }
    }

    private final IBinder binder = new a_2();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private boolean scanning;
    private com.intelligentlockblelib.pigcms.blelib.a_2.f servicesListener;
    private com.intelligentlockblelib.pigcms.blelib.a_2.e rssiListener;
    private com.intelligentlockblelib.pigcms.blelib.a_2.b_2 dataListener;
    private com.intelligentlockblelib.pigcms.blelib.a_2.d notifyListener;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        return super.onUnbind(intent);
    }

    /** Initialises Bluetooth; false when the device has none. */
    public boolean a() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        return adapter != null;
    }

    /** Connects to the lock at this address, dropping any earlier connection. */
    public boolean a(String address) {
        if (adapter == null || address == null) {
            return false;
        }
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        gatt = device.connectGatt(this, false, callback);
        return gatt != null;
    }

    /** Writes the characteristic's value to the connected lock. */
    public boolean a(BluetoothGattCharacteristic characteristic) {
        return gatt != null && gatt.writeCharacteristic(characteristic);
    }

    /**
     * Scans for scanPeriod milliseconds (or until stopped with enable false), broadcasting each
     * device found and the end of the scan.
     */
    public void a(boolean enable, boolean broadcastDevices, long scanPeriod) {
        if (adapter == null) {
            return;
        }
        if (enable) {
            scanning = true;
            adapter.startLeScan(scanCallback);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopScan();
                }
            }, scanPeriod);
        } else {
            stopScan();
        }
    }

    /** Switches notifications of every notifying characteristic of the connected lock on or off. */
    public void c(boolean enable) {
        if (gatt == null) {
            return;
        }
        for (BluetoothGattService service : gatt.getServices()) {
            for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
                if ((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    gatt.setCharacteristicNotification(ch, enable);
                    BluetoothGattDescriptor descriptor = ch.getDescriptor(CCCD);
                    if (descriptor != null) {
                        descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(descriptor);
                    }
                }
            }
        }
    }

    public void a(com.intelligentlockblelib.pigcms.blelib.a_2.f listener) {
        servicesListener = listener;
    }

    public void a(com.intelligentlockblelib.pigcms.blelib.a_2.e listener) {
        rssiListener = listener;
    }

    public void a(com.intelligentlockblelib.pigcms.blelib.a_2.b_2 listener) {
        dataListener = listener;
    }

    public void a(com.intelligentlockblelib.pigcms.blelib.a_2.d listener) {
        notifyListener = listener;
    }

    private void stopScan() {
        if (scanning) {
            scanning = false;
            adapter.stopLeScan(scanCallback);
            sendBroadcast(new Intent(ACTION_SCAN_FINISHED));
        }
    }

    private void broadcast(String action, BluetoothDevice device) {
        Intent intent = new Intent(action);
        intent.putExtra("name", device.getName());
        intent.putExtra("address", device.getAddress());
        sendBroadcast(intent);
    }

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            broadcast(ACTION_BLUETOOTH_DEVICE, device);
        }
    };

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(ACTION_GATT_CONNECTED, g.getDevice());
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast(ACTION_GATT_DISCONNECTED, g.getDevice());
                if (g == gatt) {
                    gatt.close();
                    gatt = null;
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (servicesListener != null) {
                servicesListener.onServicesDiscovered(g, status);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (notifyListener != null) {
                notifyListener.onNotifyChange(g, status);
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (dataListener != null) {
                dataListener.onDescriptorRead(g, descriptor, status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (dataListener != null) {
                dataListener.onCharacteristicRead(g, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            if (dataListener != null) {
                dataListener.onCharacteristicChanged(g, characteristic);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            if (rssiListener != null) {
                rssiListener.onReadRemoteRssi(g, rssi, status);
            }
        }
    };
}
