package cn.brinevio.oa.app.band;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.List;

import standin.GattPeripheral;

/**
 * The air between the phone's GATT client (Robolectric's BluetoothGatt) and a peripheral stand-in:
 * a connectGatt to the peripheral's address connects, its service is discovered, and every value
 * the app writes reaches the peripheral, whose answers come back as notifications.
 */
public final class BandAir {

    private BandAir() {
    }

    /** Switches Bluetooth on and grants the app its Bluetooth permissions. */
    public static BluetoothAdapter bluetoothOn() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        return adapter;
    }

    /** Puts the peripheral in range under this name; a GATT connection to it is answered by it. */
    public static BluetoothDevice inRange(final GattPeripheral peripheral, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(peripheral.getMac());
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(gatt ->
                // the link comes up after connectGatt has returned, as on a phone
                new Handler(Looper.getMainLooper()).post(() -> connect(gatt, peripheral)));
        return device;
    }

    /** Hands an advertisement of the device to every scan running now. */
    public static void advertise(BluetoothDevice device, int rssi, byte[] record) {
        for (BluetoothAdapter.LeScanCallback callback
                : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            callback.onLeScan(device, rssi, record);
        }
    }

    private static void connect(final BluetoothGatt gatt, final GattPeripheral peripheral) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        final BluetoothGattCallback app = shadow.getGattCallback();
        shadow.addDiscoverableService(peripheral.gattService());
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
                List<byte[]> answers = peripheral.write(ch.getUuid(), ch.getValue().clone());
                app.onCharacteristicWrite(g, ch, status);
                BluetoothGattCharacteristic notify = notifyCharacteristic(g, peripheral);
                for (byte[] answer : answers) {
                    notify.setValue(answer);
                    app.onCharacteristicChanged(g, notify);
                }
            }
        });
        shadow.notifyConnection(peripheral.getMac());
    }

    private static BluetoothGattCharacteristic notifyCharacteristic(BluetoothGatt gatt, GattPeripheral peripheral) {
        for (BluetoothGattService service : gatt.getServices()) {
            BluetoothGattCharacteristic ch = service.getCharacteristic(peripheral.notifyUuid());
            if (ch != null) {
                return ch;
            }
        }
        throw new IllegalStateException("no notify characteristic");
    }
}
