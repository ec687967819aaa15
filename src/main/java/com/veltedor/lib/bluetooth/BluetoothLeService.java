/*
 * Owns the GATT connection to one peripheral. connect and internalInterfaceConnect post runnables
 * to the main looper that open the link; GattCallback then discovers the service, picks the write
 * and notify characteristics and sets mServiceReady. Writes go out one queued chunk at a time. Its
 * package-visible fields are shared state that ConnectRunnable, GattCallback and BTLinkerUtils
 * read and change directly. initialize must succeed first, because connect and close rely on the
 * adapter and the context it stores.
 */
package com.veltedor.lib.bluetooth;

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
import android.os.Handler;
import android.util.Log;

import com.veltedor.lib.devices.DevicesList;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

public class BluetoothLeService {

	private BluetoothManager			mManager;
	public BluetoothAdapter				mBluetoothAdapter;
	public BluetoothGatt				mBluetoothGatt;

	/**
	 * Standard client characteristic configuration descriptor, written in
	 * setCharacteristicNotification to switch notifications on at the peripheral.
	 */
	private UUID						mClientConfigUuid	= UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/**
	 * Discovery marks the link ready only when both characteristics below are found inside this
	 * service.
	 */
	UUID				mServiceUuid	= UUID.fromString("00008FFF-1212-EFDE-1523-785FEABCD123") ;;
	UUID				mWriteCharUuid	= UUID.fromString("00008FFA-1212-EFDE-1523-785FEABCD123") ;
	UUID				mNotifyCharUuid	= UUID.fromString("00008FFB-1212-EFDE-1523-785FEABCD123") ;

	BluetoothDevice						mDevice;
	boolean								mDisconnecting;
	/**
	 * Armed by connect with a 30 s ConnectTimeoutTask; cancelled on any connection state change,
	 * on service discovery and in disconnect.
	 */
	Timer								mConnectTimer;
	/**
	 * Runs ConnectSuccessTask 500 ms after the service becomes ready; a connection state change
	 * before then cancels it.
	 */
	Timer								mServiceTimer;
	Context								mContext			= null;
	int									mRetryCount			= 0;
	public BluetoothGattCharacteristic	mWriteCharacteristic;
	boolean								mWriteCharFound;
	public BluetoothGattCharacteristic	mNotifyCharacteristic;
	boolean								mNotifyCharFound;

	/**
	 * Set true only by onServicesDiscovered; cleared on disconnects, on connection errors and when
	 * ConnectRunnable replaces an earlier GATT.
	 */
	boolean								mServiceReady;
	String								mAddress;
	/**
	 * Chunks awaiting write; the head is the chunk in flight, and onCharacteristicWrite removes it
	 * on success.
	 */
	ArrayList<byte[]>					mWriteQueue			= new ArrayList<byte[]>();

	public boolean						mActiveConnection	= false;
	public boolean						mbeginOTA			= false;
	/**
	 * Set by ConnectRunnable when it closes an earlier GATT; the next STATE_DISCONNECTED clears it
	 * instead of making the usual state report.
	 */
	public boolean						noCallBak			= false;
	/**
	 * Reset to 0 by ConnectRunnable. GattCallback branches on 0, 1 and 2 to choose the state codes
	 * it reports, and on 0 to choose between connect and internalInterfaceConnect when
	 * reconnecting.
	 */
	public int							iLaunchState		= 0;
	/**
	 * Cleared by explicit connects and disconnects; set true by reConnectToDevice and whenever
	 * GattCallback reports a lost link to the state listener.
	 */
	public boolean						reconnectFlag		= true;

	final BluetoothGattCallback			mGattCallback		= new GattCallback(this);

	/* 广播相关内容 *******************************************************************************/
	public final static String			BLUETOOTH_STATE_CHANGED				= "android.bluetooth.adapter.action.STATE_CHANGED";
	public final static String			BLUETOOTH_GATT_DISCONNECTED			= "com.xinruizhi.bluetooth.BLUETOOTH_GATT_DISCONNECTED";
	public final static String			SCAN_BLUETOOTH_SERVICE_FAIL			= "com.xinruizhi.bluetooth.SCAN_BLUETOOTH_SERVICE_FAIL";
	public final static String			SCAN_BLUETOOTH_SERVICE_SUCCESS		= "com.xinruizhi.bluetooth.SCAN_SERVICE_SUCCESS";
	public final static String			BLUETOOTH_DATA_AVAILABLE			= "com.xinruizhi.bluetooth.BLUETOOTH_DATA_AVAILABLE";
	public final static String			EXTRA_DATA							= "com.xinruizhi.bluetooth.EXTRA_DATA";

	/**
	 * Static; when false, the disconnect that follows a replaced GATT still reports state 2.
	 */
	public static boolean				blueSwitch							= true;

	/**
	 * The reading arrives later in GattCallback.onReadRemoteRssi; nothing happens without an open
	 * GATT.
	 */
	public void GetRSSI() {

		if (mBluetoothGatt != null)
			mBluetoothGatt.readRemoteRssi();

	}

	/**
	 * Calls the hidden BluetoothGatt.refresh through reflection to drop the cached service list;
	 * any reflection failure is swallowed.
	 */
	static void refreshGatt(BluetoothGatt gatt, boolean isRefresh) {
		try {
			Method localMethod = gatt.getClass().getMethod("refresh");
			if (localMethod != null) {
				boolean bool = ((Boolean) localMethod.invoke(gatt)).booleanValue();
			}

		} catch (Exception localException) {

		}
	}

	/**
	 * Calls the hidden removeBond through reflection. Returns true when there was no bond or the
	 * call went through, and false only if reflection throws.
	 */
	private static boolean removeBond(BluetoothDevice device) {
		if (device.getBondState() != BluetoothDevice.BOND_NONE)
			try {
				Method localMethod = device.getClass().getMethod("removeBond");
				if (localMethod != null) {
					boolean bool = ((Boolean) localMethod.invoke(device)).booleanValue();
				}
				return true;

			} catch (Exception localException) {
				return false;
			}
		return true;
	}

	/**
	 * The outcome arrives in onServicesDiscovered; false means there is no GATT or the request was
	 * refused.
	 */
	public boolean RegetService() {
		if (mBluetoothGatt != null)
			return mBluetoothGatt.discoverServices();
		return false;

	}

	/**
	 * Caches the manager across calls but fetches the adapter again each time. On false, connect
	 * and writes return early, and disconnect does nothing.
	 */
	public boolean initialize(Context context) {
		mContext = context;
		if (mManager == null) {
			mManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			if (mManager == null) {

				return false;
			}
		}

		mBluetoothAdapter = mManager.getAdapter();
		if (mBluetoothAdapter == null) {

			return false;
		}

		return true;
	}

	/**
	 * Loads data into the write characteristic and starts one write, with completion reported in
	 * onCharacteristicWrite. Returns false before discovery has found the characteristic or once
	 * the GATT is gone.
	 */
	public boolean WriteToDevice(byte[] data) {
		if (mWriteCharacteristic != null) {
			int properties = mWriteCharacteristic.getProperties();
			if ((properties | BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
				mWriteCharacteristic.setValue(data);
				return writeCharacteristic(mWriteCharacteristic);
			}
		}
		return false;

	}

	/**
	 * Posted to the main looper, so mBluetoothGatt is still non-null when this returns; the close
	 * and the nulling happen later on the main thread.
	 */
	public void close() {

		new Handler(mContext.getMainLooper()).post(new Runnable()

		{
			@Override
			public void run() {
				if (mBluetoothAdapter == null || mBluetoothGatt == null) {

					return;
				}
				mBluetoothGatt.close();
				mBluetoothGatt = null;
			}
		});

	}

	/**
	 * Relies on initialize having stored the manager.
	 */
	public List<BluetoothDevice> getConnectedDevice() {
		return mManager.getConnectedDevices(BluetoothProfile.GATT);
	}

	/**
	 * An address that is not in MAC form makes getRemoteDevice throw instead of returning null.
	 * The connection itself starts later on the main looper in ConnectRunnable, so true only means
	 * it was queued.
	 */
	public boolean connect(final String address) {

		if (mBluetoothAdapter == null || address == null) {
			return false;
		}

		final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		if (device == null) {

			return false;
		}
		// Any bond with the device is removed before each connect; the result is ignored.
		removeBond(device);

		DevicesList.getConnectTime();

		new Handler(mContext.getMainLooper()).post(new ConnectRunnable(this, device, address));

		// A timer still pending from an earlier connect is kept, so repeated calls do not restart
		// the 30 s window.
		if (mConnectTimer == null) {
			mConnectTimer = new Timer();
			mConnectTimeout();
		}

		return true;
	}

	/**
	 * Runs on the main looper. Cancelling the connect timer there stops a pending
	 * ConnectTimeoutTask, and the loss of the link is then reported through
	 * onConnectionStateChange.
	 */
	public void disconnect() {

		new Handler(mContext.getMainLooper()).post(new Runnable()

		{
			@Override
			public void run() {
				if (mBluetoothAdapter == null || mBluetoothGatt == null) {

					return;
				}
				if (mConnectTimer != null) {
					mConnectTimer.cancel();
					mConnectTimer.purge();
					mConnectTimer = null;
				}

				mDisconnecting = true;
				mBluetoothGatt.disconnect();
			}
		});

	}

	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {

			return;
		}
		mBluetoothGatt.readCharacteristic(characteristic);
	}

	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {

			return;
		}
		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);

		// setCharacteristicNotification only routes notifications locally; this descriptor write
		// is what makes the peripheral send them.
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(mClientConfigUuid);
		descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		mBluetoothGatt.writeDescriptor(descriptor);

	}

	public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {

		if (mBluetoothAdapter == null || mBluetoothGatt == null) {

			return false;
		}
		return mBluetoothGatt.writeCharacteristic(characteristic);

	}

	/**
	 * Makes the same checks as connect, but posts GattConnectRunnable and arms no connect timer;
	 * mDevice and mAddress are set here at once rather than when the runnable runs.
	 */
	public boolean internalInterfaceConnect(final String address) {

		Log.i("xju", "internalInterfaceConnect");
		if (mBluetoothAdapter == null || address == null) {
			return false;
		}

		final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			return false;
		}
		removeBond(device);
		DevicesList.getConnectTime();
		new Handler(mContext.getMainLooper()).post(new GattConnectRunnable(this, device));

		mDevice = device;
		mAddress = address;

		return true;
	}

	public List<BluetoothGattService> getSupportedGattServices() {
		if (mBluetoothGatt == null)
			return null;

		return mBluetoothGatt.getServices();
	}

	/**
	 * The given list itself becomes the queue and is consumed by onCharacteristicWrite. It must
	 * hold at least one chunk, and replacing the queue drops any chunks still pending in the old
	 * one.
	 */
	public void writeData(ArrayList<byte[]> writedata) {

		mWriteQueue = writedata;

		WriteToDevice(mWriteQueue.get(0));

	}

	/**
	 * Needs a non-null mConnectTimer; connect creates it just before calling this.
	 */
	public void mConnectTimeout() {
		mConnectTimer.schedule(new ConnectTimeoutTask(this), 30000L);
	}

}
