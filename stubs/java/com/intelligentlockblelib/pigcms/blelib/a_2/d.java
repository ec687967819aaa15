// Stand-in for the door-lock app's BLE service library (not served): listener told when
// notifications have been switched on (the descriptor write finished).
package com.intelligentlockblelib.pigcms.blelib.a_2;

import android.bluetooth.BluetoothGatt;

public interface d {
    void onNotifyChange(BluetoothGatt gatt, int status);
}
