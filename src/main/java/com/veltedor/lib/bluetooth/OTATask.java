/*
 * Runs on the timer that startOTA creates. On the first tick that finds the BLE link down, it
 * cancels that timer, so it starts the update at most once. It then starts OTAService with the
 * device address, zip MIME type, file path and bond option, and stores the intent in BTLinkerUtils
 * for stopOTA.
 */
package com.veltedor.lib.bluetooth;

import android.content.Context;
import android.content.Intent;

import com.veltedor.lib.ota.OTAService;

import java.util.Timer;
import java.util.TimerTask;

final class OTATask extends TimerTask {
	
	private final Timer mTimer;
    private final Context mContext;
    private final String mDeviceAddress;
    private final String mFilePath;
    private BTLinkerUtils mUtils;
    
    OTATask(BTLinkerUtils utils, final Timer pTimer, final Context pContext, final String pDeviceAddress, final String pFilePath) {
        super();
        mUtils= utils;
        mTimer = pTimer;
        mContext = pContext;
        mDeviceAddress = pDeviceAddress;
        mFilePath = pFilePath;
    }

    @Override
    public final void run() {
        // While the link still reads up, the tick does nothing and the timer tries again 3 s
        // later.
        if (mUtils.internalInterfaceGetBleState() == false) {
            mTimer.cancel();
            mUtils.mOtaIntent = new Intent(mContext, OTAService.class);

            mUtils.mOtaIntent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
            mUtils.mOtaIntent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_MIME_TYPE", "application/zip");
            mUtils.mOtaIntent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_TYPE", 0);
            mUtils.mOtaIntent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH", this.mFilePath);
            mUtils.mOtaIntent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_KEEP_BOND", false);
            mContext.startService(mUtils.mOtaIntent);
        }
    }
}
