/*
 * Turns GATT events into state codes and data for the static listeners in BTLinkerUtils, and moves
 * the connection through its steps. A successful connect starts service discovery, discovery picks
 * the characteristics and marks the service ready, and each completed write sends the next queued
 * chunk. Errors and disconnects close the GATT; iLaunchState, mServiceReady and noCallBak decide
 * which code is reported and whether reconnectFlag is raised. The sleeps here block the thread the
 * callback runs on.
 */
package com.veltedor.lib.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import com.veltedor.lib.utils.LogPut;

import java.util.List;
import java.util.Timer;

final class GattCallback extends BluetoothGattCallback {

	private BluetoothLeService	mService;

	GattCallback(BluetoothLeService svc) {
		mService = svc;
	}

	/**
	 * Formats each byte as two uppercase hex digits and a space; bytes 0x0A and 0xFF give "0A FF
	 * ". Null or empty values produce no call.
	 */
	@Override
	public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		byte[] data = characteristic.getValue();
		Intent intent = new Intent(BluetoothLeService.BLUETOOTH_DATA_AVAILABLE);
		if (data != null && data.length > 0) {
			final StringBuilder stringBuilder = new StringBuilder(data.length);
			for (byte byteChar : data)
				stringBuilder.append(String.format("%02X ", byteChar));
			if (BTLinkerUtils.mblueToothDataListener != null) {
				BTLinkerUtils.mblueToothDataListener.getBluetoothData(stringBuilder.toString());
			}
		}
	}

	/**
	 * Uses the same hex formatting as notifications; failed reads produce no call.
	 */
	@Override
	public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			byte[] data = characteristic.getValue();
			Intent intent = new Intent(BluetoothLeService.BLUETOOTH_DATA_AVAILABLE);
			if (data != null && data.length > 0) {
				final StringBuilder stringBuilder = new StringBuilder(data.length);
				for (byte byteChar : data)
					stringBuilder.append(String.format("%02X ", byteChar));
				if (BTLinkerUtils.mblueToothDataListener != null) {
					BTLinkerUtils.mblueToothDataListener.getBluetoothData(stringBuilder.toString());
				}
			}
		}
	}

	/**
	 * Advances the queue only on success; a failed write leaves its chunk at the head, and no
	 * further chunk is sent. Example: three queued chunks make three writes, and the third success
	 * empties the queue.
	 */
	@Override
	public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			mService.mWriteQueue.remove(0);
			if (!mService.mWriteQueue.isEmpty())
				mService.WriteToDevice(mService.mWriteQueue.get(0));
		}
	}

	@Override
	public final void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {

		// Any state change ends both the 30 s connect timeout and a pending ConnectSuccessTask.
		if (mService.mConnectTimer != null) {
			mService.mConnectTimer.cancel();
			mService.mConnectTimer.purge();
			mService.mConnectTimer = null;
		}

		if (mService.mServiceTimer != null) {
			mService.mServiceTimer.cancel();
			mService.mServiceTimer.purge();
			mService.mServiceTimer = null;
		}

		LogPut.xrzPrint("====status=" + status);

		// With launch state 0 and a GATT present, the GATT is refreshed and closed. Then 6 is
		// reported if the service never became ready, or 2 if it was ready. In the second case,
		// when a state listener is also set, reconnectFlag is raised and that listener gets 0.
		if (status != BluetoothGatt.GATT_SUCCESS) {
			// Error: close the connection and notify the listeners
			LogPut.xrzPrint("disconnect errorCode==" + mService.iLaunchState);
			if (mService.iLaunchState == 0) {
				mService.mRetryCount++;
				if (mService.mBluetoothGatt != null) {
					BluetoothLeService.refreshGatt(mService.mBluetoothGatt, true);
					mService.close();

					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					if (mService.mServiceReady == false) {
						if (BTLinkerUtils.mblueToothDataListener != null) {
							BTLinkerUtils.mblueToothDataListener.getBluetoothConnectState(6);
						}

					} else {
						if (mService.mServiceReady) {
							mService.mServiceReady = false;
							if (BTLinkerUtils.mblueToothDataListener != null) {
								BTLinkerUtils.mblueToothDataListener.getBluetoothConnectState(2);

								if (BTLinkerUtils.mbleStateListener != null) {
									mService.reconnectFlag = true;
									BTLinkerUtils.mbleStateListener.getbleConnectState(0);
								}
							}
						} else {
							mService.mServiceReady = false;
							if (BTLinkerUtils.mblueToothDataListener != null) {
								BTLinkerUtils.mblueToothDataListener.getBluetoothConnectState(0);
							}
						}
					}
				}
			}else if(mService.iLaunchState == 2  ) {
			    mService.mServiceReady = false;
				if (BTLinkerUtils.mbleStateListener != null) {
					mService.reconnectFlag = true;
					BTLinkerUtils.mbleStateListener.getbleConnectState(2);
				}
			
				if (BTLinkerUtils.mblueToothDataListener != null) {
					BTLinkerUtils.mblueToothDataListener.getBluetoothConnectState(2);
				}
				
			} else {
				mService.mServiceReady = false;
				if (BTLinkerUtils.mblueToothDataListener != null) {
					BTLinkerUtils.mblueToothDataListener.getBluetoothConnectState(0);
				}
			}

			return;
		}

		/************连接成功**********************************************************************/
		mService.mRetryCount = 0;
		// The retry count has just been reset. On connect, discovery starts on the existing GATT;
		// if that GATT was already closed, the connection is restarted with connect for launch
		// state 0 or with internalInterfaceConnect otherwise.
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			LogPut.xrzPrint("STATE_CONNECTED==");
			if (mService.mBluetoothGatt != null) {
				mService.mBluetoothGatt.discoverServices();
			} else {
				if (mService.iLaunchState == 0) {
					mService.connect(mService.mAddress);
				} else {
					mService.internalInterfaceConnect(mService.mAddress);
				}
			}

		/************连接断开**********************************************************************/
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			LogPut.xrzPrint("STATE_DISCONNECTED==");
			// Readiness is cleared before the 2 s sleep, so getBleState and
			// internalInterfaceGetBleState report the link as down while this callback waits.
			mService.mServiceReady = false;
			
			
			/************Sleep 2s*******************************************************************/
			mService.close();
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			if (BTLinkerUtils.mblueToothDataListener != null) {
				
				LogPut.xrzPrint("noCallBak==" + mService.noCallBak);
				// Launch state 1 reports 0; any other reports 2 and, with a state listener set,
				// raises reconnectFlag and sends that listener 0. After a replaced GATT the flag
				// is cleared, and only blueSwitch false yields 2. All of this, including clearing
				// noCallBak, happens only while a data listener is registered.
				if (mService.noCallBak == false) {
					LogPut.xrzPrint("iLaunchState=D=" + mService.iLaunchState);
					if (mService.iLaunchState == 1) {
						BTLinkerUtils.mblueToothDataListener.getBluetoothConnectState(0);
					} else {
						BTLinkerUtils.mblueToothDataListener.getBluetoothConnectState(2);

						if (BTLinkerUtils.mbleStateListener != null) {
							mService.reconnectFlag = true;
							BTLinkerUtils.mbleStateListener.getbleConnectState(0);
						}
					}
				} else {

					mService.noCallBak = false;

				  if (BluetoothLeService.blueSwitch == false) {
					    BTLinkerUtils.mblueToothDataListener.getBluetoothConnectState(2);
					}

				}
			}
		}
	}

	@Override
	public final void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
		super.onReadRemoteRssi(gatt, rssi, status);
		// A reading of exactly 0 is not passed on.
		if (rssi != 0) {
			int realRSSI = rssi;
			if (BTLinkerUtils.mblueToothDataListener != null) {
				BTLinkerUtils.mblueToothDataListener.getBluetoothRSSI(realRSSI);
			}
		}
	}

	/************获取服务**********************************************************************/
	@Override
	public final void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
		// Discovery ends the connect timeout whatever its status.
		if (mService.mConnectTimer != null) {
			mService.mConnectTimer.cancel();
			mService.mConnectTimer.purge();
			mService.mConnectTimer = null;
		}

		LogPut.xrzPrint("onServicesDiscovered==" + status);
		if (status == BluetoothGatt.GATT_SUCCESS) {
			List<BluetoothGattService> serviceList = mService.getSupportedGattServices();
			if (serviceList != null) {
				for (BluetoothGattService gattService : serviceList) {
					List<BluetoothGattCharacteristic> characteristicList = gattService.getCharacteristics();
					// Only the service with mServiceUuid is searched, and notifications are
					// enabled as soon as the notify characteristic is seen.
					if (mService.mServiceUuid.equals(gattService.getUuid())) {
						for (BluetoothGattCharacteristic characteristic : characteristicList) {
							if (mService.mWriteCharUuid.equals(characteristic.getUuid())) {
								mService.mWriteCharacteristic = characteristic;
								mService.mWriteCharFound = true;

							} else if (mService.mNotifyCharUuid.equals(characteristic.getUuid())) {
								mService.setCharacteristicNotification(characteristic, true);
								mService.mNotifyCharacteristic = characteristic;
								mService.mNotifyCharFound = true;
							}

						}

						// Readiness needs both characteristics; ConnectSuccessTask runs 500 ms
						// later unless a state change cancels mServiceTimer first.
						if (mService.mWriteCharFound && mService.mNotifyCharFound) {
							mService.mServiceReady = true;
							mService.mServiceTimer = new Timer();
							mService.mServiceTimer.schedule(new ConnectSuccessTask(mService), 500L);
							
						}
					}
				}
			}
		} else {
			// Failed discovery reports 0 and leaves the GATT open.
			if (BTLinkerUtils.mblueToothDataListener != null) {
				BTLinkerUtils.mblueToothDataListener.getBluetoothConnectState(0);
			}
		}
	}
}
