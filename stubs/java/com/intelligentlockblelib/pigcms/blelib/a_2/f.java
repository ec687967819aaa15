// Stand-in for the door-lock app's BLE service library (a repackaged BLE helper, not served): listener
// told when a connected lock's services have been discovered.
package com.intelligentlockblelib.pigcms.blelib.a_2;

import android.bluetooth.BluetoothGatt;

public interface f {
    void onServicesDiscovered(BluetoothGatt gatt, int status);
}
