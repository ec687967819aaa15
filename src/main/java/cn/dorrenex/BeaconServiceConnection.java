/*
 * Receives the bind result for BeaconScanner. On connection it stores the service on the scanner,
 * pushes the stored settings, and starts a scan if one was requested before binding finished. On
 * disconnect it clears the reference, so later setters only store their values.
 */
package cn.dorrenex;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class BeaconServiceConnection implements ServiceConnection {
    final BeaconScanner task;

    BeaconServiceConnection(BeaconScanner beaconScanner) {
        this.task = beaconScanner;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // A binder of any other type is ignored, which leaves the scanner's service null.
        if (iBinder instanceof ServiceBinder) {
            task.service = ((ServiceBinder) iBinder).getService();
            task.syncToService();
            if (task.scanRequested) {
                task.startScan();
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        task.service = null;
    }
}
