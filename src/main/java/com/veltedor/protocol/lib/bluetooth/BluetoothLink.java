/*
 * Manages one BLE GATT connection to a device. connect, connectWithReconnect, disconnect and
 * closeGatt each post a task object to the main looper, and GattCallback reports results back by
 * changing this object's package-visible fields. Outgoing data goes through sendPacket, which
 * wraps it with the native mergeLoad; queuePackets then splits it into 20-byte chunks, written one
 * at a time as each write is acknowledged. connectMode and connected steer how GattCallback
 * handles failures and drops, and packetBuffer with its length fields holds notifications while
 * GattCallback reassembles them.
 */
package com.veltedor.protocol.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.veltedor.protocol.card.core.BleSession;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

public class BluetoothLink {

    static {
        try {
            // Loads the native library once when the class initializes, before any instance
            // creates its XZRProtocolNative.
            System.loadLibrary("XZRProtocolJNI_xju");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    
    
    /**
     * Descriptor that enableNotification writes ENABLE_NOTIFICATION_VALUE into after turning
     * notifications on locally.
     */
    private static final UUID notifyDescriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public BluetoothAdapter bluetoothAdapter;
    private BluetoothManager bluetoothManager;
    public BluetoothGatt gatt;
    XZRProtocolNative nativeProtocol;
    Context context;
    protected BluetoothGattCharacteristic writeCharacteristic;
 
    /**
     * Set by onServicesDiscovered when the write and notify characteristics are found; both must
     * be true before ConnectTimeoutTask is scheduled, and that task clears them again.
     */
    boolean writeReady, notifyReady;
    byte[] packetBuffer;
    /**
     * Chunks of the packet being sent; the head is the chunk in flight, and onCharacteristicWrite
     * removes it and writes the next.
     */
    ArrayList<byte[]> sendQueue = new ArrayList<byte[]>();
    boolean packetIncomplete = false;
    /**
     * expectedLength comes from the packet header and receivedLength counts the bytes copied into
     * packetBuffer so far; reassembly is complete when they are equal.
     */
    int receivedLength = 0, expectedLength = 0;
    public boolean connected = false;
    /**
     * Address of the last ConnectTask, reused by GattCallback for retries.
     */
    String lastAddress;
    /**
     * Counts failed plain-connect attempts in StateError; the second failure stops retrying and
     * resets it to zero.
     */
    int reconnectCount = 0;
    /**
     * Set to 0 by connect, 1 by DisconnectTask and 2 by connectWithReconnect; GattCallback
     * branches on it.
     */
    public int connectMode = 0;
    public boolean allowReconnect = true;

    final BluetoothGattCallback gattCallback = new GattCallback(this);
	public BluetoothLink(Context mContext) {
		this.context = mContext;
		bluetoothManager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
		nativeProtocol=new XZRProtocolNative(context);
	}
	/**
	 * Returns true once a connect is posted, not when it succeeds. If the address matches the one
	 * ConnectTask last saved and the link is already connected, it only reports state 1 and does
	 * not reconnect.
	 */
	public boolean connect(String address){
		if (bluetoothAdapter == null || address == null) {
            return false;
        }
		connectMode=0;
		SharedPreferences settings = context.getSharedPreferences("Address",0);
		String mAddress=settings.getString("address", "");
		if(address.equals(mAddress)){
			if(connected){
				if(BleSession.callback != null)
				BleSession.callback.getBluetoothConnectState(1);
				return true;
			}
		}
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
        	
            return false;
        }
        // All connection work runs on the main looper, so ConnectTask and the other tasks run in
        // the order they were posted.
        Handler m=new Handler(context.getMainLooper());   
        m.post(new ConnectTask(this, address, device));
        return true;
	}
	
	 /**
	  * Like connect, but posts ReconnectTask, which connects with autoConnect. It also skips the
	  * already-connected shortcut and does not save the address.
	  */
	 public boolean connectWithReconnect(String address) {
			Log.i("xju", "internalInterfaceConnect");
			if (bluetoothAdapter == null || address == null) {
				return false;
			}
		  BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
		  if (device == null) {
			  return false;
		  }
		  connectMode=2;
		  Handler m=new Handler(context.getMainLooper());   
	      m.post(new ReconnectTask(this, device));
		  return true;
	  }
	 
	 /**
	  * Two fresh random bytes are passed to the native mergeLoad along with the header and
	  * payload. Its result is logged as hex and then queued for sending.
	  */
	 public void sendPacket(byte[] headData, byte[] loadData) {
        byte[] appendRandArr = randomBytes(2);
        byte[] fwLoadData = nativeProtocol.mergeLoad(headData, loadData, appendRandArr);
       
        StringBuilder stringBuilder = new StringBuilder(fwLoadData.length);
        for(byte byteChar : fwLoadData)
            stringBuilder.append(String.format("%02X ", byteChar));
        
        Log.i("xju", "sendToFw=" + stringBuilder.toString());
        queuePackets(fwLoadData);
    }

    public byte[] randomBytes(int len) {
        byte[] randData = new byte[len];
        Random rand = new Random();
        rand.nextBytes(randData);
        return randData;
    }
    
    /**
     * Returns true only if the characteristic supports notify, its descriptor exists and the
     * descriptor write was started; a characteristic without the notify property is left
     * unchanged.
     */
    public final boolean enableNotification(BluetoothGattCharacteristic chara) {

		boolean success = false;
		if (gatt != null && chara != null) {
			if ((chara.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
				gatt.setCharacteristicNotification(chara, true);
				BluetoothGattDescriptor descriptor = chara.getDescriptor(
						notifyDescriptorUuid);
				if (descriptor != null) {
					descriptor
							.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					success = gatt.writeDescriptor(descriptor);
				}
			}
		}

		return success;

	}
    
	 /**
	  * Posts DisconnectTask; the GATT is closed later, from onConnectionStateChange through
	  * closeGatt.
	  */
	 public void disconnect() {
		 Handler m=new Handler(context.getMainLooper());   
         m.post(new DisconnectTask(this));
	    }
    
   protected void closeGatt() {
	   Handler m=new Handler(context.getMainLooper());   
       m.post(new CloseTask(this));
	    }
  
   
   // Splits the data into 20-byte chunks; the rest are sent from onCharacteristicWrite.
   private void queuePackets(byte[] data) {
       int i;

       // Clearing first means a new packet drops any chunks of the previous one still waiting to
       // be acknowledged.
       if(!sendQueue.isEmpty())
           sendQueue.clear();
       
       if(writeCharacteristic != null){
           int len = data.length;
           // Example: 45 bytes give chunks at offsets 0 and 20 plus a 5-byte tail from offset 40;
           // 40 bytes give exactly two chunks, because last_len is 0.
           if(len > 20){
               int last_len = len % 20;
               for(i = 0; i + 20 <= len; i += 20) {
                   byte[] tmp = new byte[20];
                   System.arraycopy(data, i, tmp, 0, 20);
                   sendQueue.add(tmp);
               }
               if(last_len > 0) {
                   byte[] tmp = new byte[last_len];
                   System.arraycopy(data, len-last_len, tmp, 0, last_len);
                   sendQueue.add(tmp);
               }
           }else{
        	   
               sendQueue.add(data);
           }
           // Only the first chunk is written here. If writeCharacteristic is null, nothing is
           // queued or sent.
           writeData(sendQueue.get(0));
       }
   }

   /**
    * Returns false without writing if there is no GATT, no write characteristic, or the
    * characteristic supports neither write nor write-without-response.
    */
   boolean writeData(byte[] value) {
       boolean success = false;
       if(gatt != null && writeCharacteristic != null) {
           if((writeCharacteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                   | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0){
               writeCharacteristic.setValue(value);
               success = gatt.writeCharacteristic(writeCharacteristic);
           }
       }
       return success;
   }
}
