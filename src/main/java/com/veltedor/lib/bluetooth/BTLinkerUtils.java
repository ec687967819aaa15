/*
 * Front end an app holds to drive one BLE link. The constructor creates and initialises a
 * BluetoothLeService and has NativeRuntime run the helper and start the HostMonitor component.
 * Connect, disconnect and reconnect calls set the service's public flags before delegating to it.
 * The address being connected to is kept in the "Address" shared preferences, and getBleState
 * compares it to decide whether a link already exists. Listeners are static fields that
 * GattCallback reads directly, and startOTA hands the device to OTAService once the link is down.
 */
package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.veltedor.lib.service.FileUtils;
import com.veltedor.lib.service.NativeRuntime;
import com.veltedor.lib.utils.LogPut;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 提供蓝牙数据传输能力
 */
public class BTLinkerUtils {


	/**
	 * Assigned once in the constructor; every connection call delegates to it and sets its public
	 * flags directly.
	 */
	private BluetoothLeService	mBleService;
	public Context			m_context			= null;
	private String			mLibName			= "libhelper.so";
	private String			mHelperName			= "helper";

	/**
	 * Static, so one registered listener is shared by every instance and read by GattCallback
	 * without a reference to this object; registering another replaces it.
	 */
	public static BlueToothDataListener	mblueToothDataListener;
	public static BlueToothStateCallback mbleStateListener;

	Intent					mOtaIntent;

	/**
	 * While true, every connect call repeats the helper run and HostMonitor start that the
	 * constructor performs.
	 */
	public boolean			bStarService		= true;
	/**
	 * Set by setNoReconnect, cleared by connect and reConnectToDevice.
	 */
	public boolean			otaStar				= false;
	
	/**
	 * Holds the most recently constructed instance; getInstance returns null until a constructor
	 * has run.
	 */
	private static BTLinkerUtils sInstance;
	public BTLinkerUtils(Context con) {
		m_context = con;
		mBleService = new BluetoothLeService();
		mBleService.initialize(m_context);
		sInstance=this;
		NativeRuntime.getInstance().RunExecutable(m_context.getPackageName(), mLibName, mHelperName,
				m_context.getPackageName() + "/com.veltedor.lib.service.HostMonitor");

		NativeRuntime.getInstance().startService(m_context.getPackageName() + "/com.veltedor.lib.service.HostMonitor",
				FileUtils.createRootPath());
		LogPut.xrzPrint("20160930_debug");

	}
	
	public static BTLinkerUtils getInstance(){
		return sInstance;
	}

	public void SetReconnectFlag() {
		mBleService.reconnectFlag = true;
	}

	/**
	 * Unlike disconnect, this keeps the saved address, so getBleState can still match it while the
	 * service reports ready.
	 */
	public void closeBle() {
		if (mBleService != null) {
			LogPut.xrzPrint("xju=call=closeBle");
			mBleService.reconnectFlag = false;
			mBleService.disconnect();
		}
	}


	/**
	 * Returns true at once, reporting state 1 to the data listener, when getBleState finds szAddr
	 * saved and the service ready. Otherwise it saves szAddr, marks the connection as active and
	 * not reconnecting, and returns the service's connect result, which is false for a null
	 * address or a missing adapter. Example: connect("A") while linked to "A" reports 1;
	 * connect("B") overwrites the saved address and starts a new connection.
	 */
	public boolean connect(String szAddr) {
		boolean bConnect = false;
		otaStar = false;
		if (bStarService) {
			LogPut.xrzPrint("=restarService=================");
			NativeRuntime.getInstance().RunExecutable(m_context.getPackageName(), mLibName, mHelperName,
					m_context.getPackageName() + "/com.veltedor.lib.service.HostMonitor");

			NativeRuntime.getInstance().startService(m_context.getPackageName() + "/com.veltedor.lib.service.HostMonitor",
					FileUtils.createRootPath());
		}
		LogPut.xrzPrint("xju=call=connect");
		if (mBleService != null) {
			if (getBleState(szAddr)) {
				LogPut.xrzPrint("BLES CONNECT");
				if (mblueToothDataListener != null) {
					mblueToothDataListener.getBluetoothConnectState(1);
				}
				return true;
			}

			// commit writes synchronously, so a getBleState call made right after this already
			// sees the new address.
			SharedPreferences preferences = m_context.getSharedPreferences("Address", 0);  
			SharedPreferences.Editor editor = preferences.edit(); 
			editor.putString("address", szAddr);  
			editor.commit(); 
			
			mBleService.reconnectFlag = false;
			mBleService.mActiveConnection = true;

			bConnect = mBleService.connect(szAddr);
		}
		return bConnect;
	}

	/**
	 * Clearing the saved address makes getBleState false for the address just used, so a later
	 * connect to it starts a new connection instead of returning early.
	 */
	public void disconnect() {

		if (mBleService != null) {
			LogPut.xrzPrint("xju=call=disconnect");
			mBleService.reconnectFlag = false;
			
			SharedPreferences preferences = m_context.getSharedPreferences("Address", 0);  
			SharedPreferences.Editor editor = preferences.edit(); 
			editor.putString("address", "");  
			editor.commit(); 
			
			mBleService.disconnect();
		}
	}

	public  List<BluetoothDevice> getConnectedDevices(){
		return mBleService.getConnectedDevice();
	}
	
	
	public BluetoothDevice getCurrentBluetoothDevice() {
		return mBleService != null ? mBleService.mDevice : null;
	}

	public boolean getReconnectFlag() {
		return mBleService.reconnectFlag;
	}

	/**
	 * True only when a device is set, the saved address equals szAddr and discovery has marked the
	 * service ready; a null szAddr never matches, because equals(null) is false.
	 */
	public boolean getBleState(String szAddr) {
		boolean bstate = false;
		if (mBleService == null)
			return bstate;
		if ( mBleService.mDevice == null)
			return bstate;
		    SharedPreferences préférences = m_context.getSharedPreferences("Address", 0);  
		    String address = préférences.getString("address", "");  
		    if(address.equals(szAddr)){
		    	bstate=mBleService.mServiceReady;
		    }
		return bstate;
	}
	
	public void getBackCall(BlueToothDataListener back) {
		BTLinkerUtils.mblueToothDataListener = back;
	}

	/**
	 * Clears reconnectFlag and sets otaStar without touching the connection itself.
	 */
	public void setNoReconnect() {
		mBleService.reconnectFlag = false;
		otaStar = true;
	}
	
	public void internalInterfaceBackCall(BlueToothStateCallback back) {
		BTLinkerUtils.mbleStateListener = back;
	}
	
	/**
	 * Needs both an open GATT object and completed discovery; startOTA and OTATask use it to tell
	 * when the link is down.
	 */
	public boolean internalInterfaceGetBleState() {
		return mBleService.mBluetoothGatt != null && mBleService.mServiceReady;
	}

	/**
	 * Unlike connect, this raises reconnectFlag, skips the saved-address check and the helper
	 * restart, and uses internalInterfaceConnect, which arms no 30 s connect timeout.
	 */
	public boolean reConnectToDevice(String szAddress) {
		boolean bReconnect = false;
		otaStar = false;
		if (mBleService != null) {
			LogPut.xrzPrint("RECONNECT==============");
			mBleService.reconnectFlag = true;
			bReconnect = mBleService.internalInterfaceConnect(szAddress);
		}
		return bReconnect;

	}

	/**
	 * The first term uses long arithmetic and truncates after each division; the second uses
	 * doubles. The female branch divides by 160 instead of 170 and scales by 0.9. Example for a
	 * man with age 30, stepLength 70, stepFrequency 100 and weight 60: 8,400,000/170 = 49,411,
	 * then /60 = 823; 21,840,000/170/60 ≈ 2,141.18; the sum 2,964.18 is cast down to 2964.
	 */
	public long getCalorie(boolean male, long stepFrequency, long stepLength, long time, long weight, long age) {
		if (male) {
			return (long) (40L * age * stepLength * stepFrequency / 170L / 60L
					+ weight * 1.3 * 40.0 * stepLength * stepFrequency / 170.0 / 60.0);
		} else {
			return (long) ((40L * age * stepLength * stepFrequency / 160L / 60L
					+ weight * 1.3 * 40.0 * stepLength * stepFrequency / 160.0 / 60.0) * 0.9);
		}
	}

	/**
	 * Disconnects first if linked, then runs OTATask every 3 s, the first time after 3 s. The task
	 * starts OTAService once the link reads down and then cancels the timer.
	 */
	public void startOTA(Context context, final String deviceAddress, final String filePath) {
		if (internalInterfaceGetBleState()) {
			disconnect();
		}
		final Timer t = new Timer();
		t.scheduleAtFixedRate(new OTATask(this, t, context, deviceAddress, filePath), 3000, 3000);
	}

	/**
	 * mOtaIntent is assigned only by OTATask, so this must follow the task's start of the service;
	 * afterwards it reports state 0 to the state listener.
	 */
	public void stopOTA(Context context) {
		context.stopService(mOtaIntent);
		if (mbleStateListener != null) {
			mbleStateListener.getbleConnectState(0);
		}
	}

	/**
	 * Splits data into 20-byte pieces plus a shorter tail and passes them to writeData, which
	 * sends the first piece; GattCallback sends each next piece after the previous write succeeds.
	 * Example: 45 bytes give 20, 20 and 5; 40 bytes give two pieces of 20.
	 */
	public void writeToDevice(byte[] data) {

		LogPut.xrzPrint("writeToDevice====");

		Log.i("xju", "m_btsBluetoothLeService=" + mBleService);
		if (mBleService != null) {

			ArrayList<byte[]> chunks = new ArrayList<byte[]>();
			byte[] chunk;
			int length = data.length;
			int remainder = length % 20;
			if (length > 20) {
				// The bound i + 20 <= length stops before a partial block, which the remainder
				// step copies from the end of the array.
				for (int i = 0; i + 20 <= length; i += 20) {
					chunk = new byte[20];
					System.arraycopy(data, i, chunk, 0, 20);
					chunks.add(chunk);
				}
				if (remainder > 0) {
					chunk = new byte[remainder];
					System.arraycopy(data, length - remainder, chunk, 0, remainder);
					chunks.add(chunk);
				}
			} else {
				// Data of 20 bytes or less, an empty array included, is queued as the original
				// array, so the list always holds at least one entry for writeData's get(0).
				chunks.add(data);
			}
			LogPut.xrzPrint("开始写入" + data.length);
			mBleService.writeData(chunks);

		}
	}

}
