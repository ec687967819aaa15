/*
 * Keeps a background service watching Bluetooth: on creation it loads a saved device address and,
 * if one exists and the shared BTLinkerUtils reports no BLE connection, starts an LE scan plus a
 * repeating timer task. A receiver restarts scanning when the adapter turns on and stops the timer
 * when it turns off. Scan results, connection callbacks and timer ticks go to LeScanHandler,
 * ConnectStateHandler and ConnectTimerTask, each given this service. The static btLinkerUtils is
 * set in onCreate and cleared in onDestroy, so its users need the service alive;
 * setConnectParamsChange writes a 12-byte packet through it.
 */
package com.veltedor.lib.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.veltedor.lib.bluetooth.BTLinkerUtils;
import com.veltedor.lib.utils.LogPut;

import java.util.List;
import java.util.Random;
import java.util.Timer;

public class HostMonitor extends Service {
    PowerManager.WakeLock wl;
    /**
     * Static so helper classes can reach it; it is null after onDestroy.
     */
    public static BTLinkerUtils btLinkerUtils;
    private Timer timer;
    String address = "";
    /**
     * True once startLeScan has been called; it keeps the receiver from starting a second scan.
     */
    boolean scanning = false;
    BluetoothAdapter bluetoothAdapter;

	final void startTimer(int period) {
		// The null check means repeated startScanning calls add no extra timers; with period 10000
		// the task first runs after 10 s, then every 300000 ms (5 minutes).
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new ConnectTimerTask(this), period, 5 * 60 * 1000);
		}
	}
    
    public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
			// Ending the timer also drops any held wake lock.
			releaseWakeLock();
		}
	}

    final void releaseWakeLock() {
		// The lock is released and cleared only if held, so a second call does nothing.
		if (wl != null && wl.isHeld()) {
			wl.release();
			wl = null;
		}
	}

    void acquireWakeLock() {
		wl = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "com.veltedor.lib.service");
		wl.acquire();
	}

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogPut.xrzPrint("xju==Service star");
        // Reuses the existing singleton when there is one, otherwise builds one bound to this
        // service.
        if (null == (btLinkerUtils = BTLinkerUtils.getInstance())) {
            btLinkerUtils = new BTLinkerUtils(this);
        }
        btLinkerUtils.bStarService = false;
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(new MyPhoneListener(getApplicationContext()),
                PhoneStateListener.LISTEN_CALL_STATE);

        registerReceiver(stateReceiver, makeFilter());
        loadAddress();
        LogPut.xrzPrint(address + "---service---address");
        // Scanning starts only when a saved address exists and no BLE link is up.
        if (!address.equals("")) {
        	if (!btLinkerUtils.internalInterfaceGetBleState()) {
    			startScanning();
    		}
        }
        btLinkerUtils.internalInterfaceBackCall(new ConnectStateHandler(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(stateReceiver);
        stopTimer();
        // The flag guards stopLeScan so a scan that never started is not stopped.
        if (scanning) {
            bluetoothAdapter.stopLeScan(leScanCallback);
            scanning = false;
        }
    	btLinkerUtils = null;
    	bluetoothAdapter = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
	
	@SuppressLint("NewApi")
	BluetoothAdapter.LeScanCallback leScanCallback = new LeScanHandler(this);
    
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            final String action = paramIntent.getAction();
    		if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
    			final int state = paramIntent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
    			// Only adapter state changes are handled; the connection actions in the filter
    			// reach this receiver but are ignored.
    			if (state == BluetoothAdapter.STATE_ON && !scanning) {
    				startScanning();
    			} else if (state == BluetoothAdapter.STATE_OFF) {
    				stopTimer();
    				scanning = false;
    			}
    	    }
        }
    };

	/**
	 * An empty string means no address was saved, which onCreate treats as nothing to reconnect
	 * to.
	 */
	final void loadAddress() {
		SharedPreferences sp = getSharedPreferences("Address", Activity.MODE_PRIVATE);
		address = sp.getString("address", "");
	}

	final void startScanning() {
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
		// When the adapter is off nothing happens and scanning stays false, so the receiver
		// retries on the next STATE_ON.
		if (bluetoothAdapter.isEnabled()) { 
			scanning = true;
			bluetoothAdapter.startLeScan(leScanCallback);
			startTimer(10*1000);
		}
	}
	
	private static IntentFilter makeFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		intentFilter.addAction(BluetoothAdapter.EXTRA_CONNECTION_STATE);
		return intentFilter;
	}

    private byte ramKeyMask = (byte) 0xD5;

    /**
     * Java binds & before ^, so this is key[1] ^ key[0] masked; for key {0x12, 0x34}: 0x34 ^ 0x12
     * = 0x26, and 0x26 & 0xD5 = 0x04.
     */
    public byte ramkey(byte[] key) {
        return (byte) ((key[1] & ~0x00 ^ key[0]) & ramKeyMask);
    }

    public byte[] randomHex(int length) {
        byte[] result = new byte[length];
        new Random().nextBytes(result);
        return result;
    }
    
    
    /**
     * Returns true when this app's process is in the foreground, false otherwise; on a change
     * while BLE is connected it sends parameter 1 on entering the foreground and 0 on leaving it.
     * A null list or null entry ends the search with false.
     */
    public boolean isBackground(Context context) {
    	ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
         List<RunningAppProcessInfo> appProcesses = activityManager
                 .getRunningAppProcesses();
        if (appProcesses == null) {
        	return false;
        }
         for (RunningAppProcessInfo appProcess : appProcesses) {
        	if ( appProcess == null) {
        		return false;
        	}
             if (appProcess.processName.equals(context.getPackageName())) {
                 if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                	 if (btLinkerUtils.internalInterfaceGetBleState()) {
                		 if (!paramsForBackground) {
     	                	setConnectParamsChange(1);
     	                	paramsForBackground = true;
     	                }
                	 }
                     return true;
                 } else {
                	 if (btLinkerUtils.internalInterfaceGetBleState()) {
                		 if (paramsForBackground) {
	        	                setConnectParamsChange(0);
	        	                paramsForBackground = false;
        	               }
                	 }
                     return false;
                 }
             }
         }
         return false;
     }
    
    /**
     * Remembers which parameter was last sent so each transition writes only one packet.
     */
    private boolean paramsForBackground = false;
    
    public void setConnectParamsChange(int para) {
	       // Two random bytes and the seed derived from them go into the packet, so each call
	       // sends different bytes.
	       byte[] rand = randomHex(2);
	       byte seed = ramkey(rand);
	       int packLen = 12;
           byte[] packData = new byte[packLen];
           packData[0] = (byte) 0x8A;
           packData[1] = (byte) 0xFF;
           // Bytes 2 and 10 are never set and stay zero.
           packData[3] = (byte) packLen;
           packData[4] = (byte) 0xC7;
           packData[5] = (byte) 0x23;
           packData[6] = rand[0];
           packData[7] = rand[1];
           packData[8] = (byte) (seed ^ 0x03);
           // With seed 0x04 and para 1, byte 8 is 0x07 and byte 9 is 0x05.
           packData[9] = (byte) (seed ^ para);
           packData[11] = (byte) 0x06;
   		LogPut.xrzPrint("ConnectParamsChange==");
           btLinkerUtils.writeToDevice(packData);
    }
}
