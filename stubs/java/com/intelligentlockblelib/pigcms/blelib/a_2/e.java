// Stand-in for the door-lock app's BLE service library (not served): listener for a read of the
// connection's signal strength.
package com.intelligentlockblelib.pigcms.blelib.a_2;

import android.bluetooth.BluetoothGatt;

public interface e {
    void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status);
}
