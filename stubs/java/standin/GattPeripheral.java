// Stand-in interface for a Bluetooth LE peripheral (a band or a door lock): what it offers over GATT
// and how it answers a write. The phone side of the air is Android's own GATT client.
package standin;

import android.bluetooth.BluetoothGattService;

import java.util.List;
import java.util.UUID;

public interface GattPeripheral {

    String getMac();

    /** The peripheral's service with its characteristics. */
    BluetoothGattService gattService();

    /** The characteristic its answers are notified on. */
    UUID notifyUuid();

    /** A value written to one of its characteristics; returns the notification values it sends back. */
    List<byte[]> write(UUID characteristic, byte[] value);
}
