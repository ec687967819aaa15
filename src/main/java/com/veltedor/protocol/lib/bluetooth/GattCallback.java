/*
 * Receives GATT events for a BluetoothLink and drives its state. Notifications are reassembled
 * into packetBuffer and passed, either through reviceLoad or raw, to BluetoothResponseParser.
 * Write acknowledgements advance the send queue. Service discovery finds the write and notify
 * characteristics and schedules ConnectTimeoutTask. Connection changes and errors lead to a retry,
 * a state code sent to BleSession.callback, or a status sent to BleSession.scanCallback.
 */
package com.veltedor.protocol.lib.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.veltedor.protocol.card.core.BleSession;
import com.veltedor.protocol.card.core.BleUuids;
import com.veltedor.protocol.card.core.BluetoothResponseParser;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.veltedor.protocol.lib.util.Logger2;

import java.util.List;
import java.util.Timer;

final class GattCallback extends BluetoothGattCallback {

    private BluetoothLink link;

    GattCallback(BluetoothLink link){
       this.link = link;
    }
    
    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] respPacket = characteristic.getValue();

        if(respPacket != null && respPacket.length > 0) {
            StringBuilder stringBuilder = new StringBuilder(respPacket.length);
            for(byte byteChar : respPacket)
                stringBuilder.append(String.format("%02X ", byteChar));
            Logger2.log("=get==str=" + stringBuilder.toString());

            // A packet starts with 0x8A 0xFF, bytes 2-3 hold its total length and it ends with 0x06.
            if(respPacket.length >= 4 && respPacket[0] == -118 && respPacket[1] == -1){
           	
                // Big-endian: byte 2 is the high byte, so 0x01 0x04 gives 260.
                link.expectedLength = (respPacket[3] & 0xff) | (respPacket[2] & 0xff) << 8;
                link.receivedLength = respPacket.length;

                Logger2.log(link.expectedLength+"===packLen");
                Logger2.log(link.receivedLength+"===reciveLen");
                // A header claiming fewer bytes than this notification carries is discarded, and
                // the reassembly state is reset.
                if(link.expectedLength < link.receivedLength){
                    Logger2.log("packet length mismatch, dropped");
                    link.packetIncomplete = false;
                    link.receivedLength = 0;
                    return;
                }
                link.packetBuffer = new byte[link.expectedLength];
                System.arraycopy(respPacket, 0, link.packetBuffer, 0, link.receivedLength);
                if(link.expectedLength > link.receivedLength){

                    link.packetIncomplete = true;
                }else{
                    link.packetIncomplete = false;
                    // A complete packet that does not end in 0x06 is ignored without being parsed.
                    if(respPacket[link.receivedLength-1] == 0x06){
                        // A checkKey result of 1 sends the reviceLoad output to the parser; any
                        // other value sends the raw bytes.
                        if(link.nativeProtocol.checkKey(link.packetBuffer) == 1) {
                            BluetoothResponseParser.parseResponse(link.nativeProtocol.reviceLoad(link.packetBuffer));
                        }else
                            BluetoothResponseParser.parseResponse(link.packetBuffer);
                    }
                }

            }else if (link.packetIncomplete) {
            	
                // Continuations are accepted only while a header has started reassembly. One that
                // would push past expectedLength ends reassembly and is dropped. Notifications
                // that are neither a header nor part of a reassembly in progress are ignored.
                if(link.packetBuffer == null || link.receivedLength + respPacket.length > link.expectedLength){
                    Logger2.log("packet length mismatch, dropped");
                    link.packetIncomplete = false;
                    link.receivedLength = 0;
                    return;
                }
                if(link.expectedLength > link.receivedLength){
                    System.arraycopy(respPacket, 0, link.packetBuffer, link.receivedLength, respPacket.length);
                    link.receivedLength += respPacket.length;

                }
                
                Logger2.log(link.expectedLength+"-----packLen==2222-----");
                Logger2.log(link.receivedLength+"---reciveLen=2222-------");

                if (link.expectedLength == link.receivedLength) {
                    link.packetIncomplete = false;
                    if (link.packetBuffer[link.receivedLength-1] == 0x06) {
                        if (link.nativeProtocol.checkKey(link.packetBuffer) == 1) {
                        	BluetoothResponseParser.parseResponse(link.nativeProtocol.reviceLoad(link.packetBuffer));
                        } else
                        	BluetoothResponseParser.parseResponse(link.packetBuffer);
                    }
                    // Reset only once a packet is complete; the next header sets fresh values.
                    link.receivedLength = 0;
                }
            }

        }else{
        	Log.i("xju", "=null?");
        }

    }

  
    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

    }

  
    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if(status == BluetoothGatt.GATT_SUCCESS){
            if(link.sendQueue != null) {
                if(link.sendQueue.size() != 0)
                    link.sendQueue.remove(0);

                if (link.sendQueue.size() != 0) {
                	link.writeData(link.sendQueue.get(0));
                }
            }
        }
    }

    
    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Logger2.log("BluetoothGattCallback =status======"+status);
    	if(status == BluetoothGatt.GATT_SUCCESS){
            if (newState == BluetoothProfile.STATE_CONNECTED){
                // If the link's gatt has already been cleared, a new connection in the current
                // mode is started instead of service discovery.
                if(link.gatt != null){
                	link.gatt.discoverServices();
                }else{
                	if(link.connectMode==0){
                		link.connect(link.lastAddress);
                	}else{
                		link.connectWithReconnect(link.lastAddress);
                	}
                }
            } else if( newState == BluetoothProfile.STATE_DISCONNECTED){
            	Logger2.log("STATE_DISCONNECTED==");
               link.connected=false;
               // closeGatt only posts CloseTask; the 2-second sleep then blocks this callback
               // thread before anything is reported.
               link.closeGatt();
               try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				ThrowableExtension.printStackTrace(e);
			}
               // A ready session reports 0. Otherwise mode 1 reports 0, and the other modes report
               // 2 and, when a scan callback exists, allow reconnects again and pass it
               // STATE_DISCONNECTED.
               if(BleSession.getInstance().ready){
                   if(BleSession.callback != null)
                   BleSession.callback.getBluetoothConnectState(0);
               }else {
                     if(link.connectMode==1){
                    	 if(BleSession.callback != null)
                    	 BleSession.callback.getBluetoothConnectState(0); 
                     }else{
                    	 if(BleSession.callback != null){
                    		 BleSession.callback.getBluetoothConnectState(2);
        				}
                    	 if(BleSession.scanCallback != null){
                             link.allowReconnect = true;
                             BleSession.scanCallback.onStatus(BluetoothProfile.STATE_DISCONNECTED);
                         }
                     }
            	}
            } 
    	}
        else{
        StateError(gatt, status);
        }
    }

  
    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status){
    	Logger2.log("onServicesDiscovered =status======"+status);
        if (status == BluetoothGatt.GATT_SUCCESS){
        	List<BluetoothGattService> gattServices = null;
            if(link.gatt == null) {
            	Logger2.log("SupportedGattServices find but gatt is null");
            }
            else gattServices = link.gatt.getServices();
            
            if(gattServices == null) {
            	Logger2.log("display gatt but serives is null");
            }
            else {
                for (BluetoothGattService gattService : gattServices) {
                    List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                    if(BleUuids.serviceUuid.equals(gattService.getUuid())){
                        for (BluetoothGattCharacteristic chara : gattCharacteristics) {
                            if (BleUuids.writeUuid.equals(chara.getUuid())) {
                            	link.writeCharacteristic = chara;	
                            	link.writeReady = true;
                            }else if (BleUuids.notifyUuid.equals(chara.getUuid())){
                            	link.enableNotification(chara);
                            	link.notifyReady=true;
                            }
                        }
                        if(link.writeReady && link.notifyReady){
                            BleSession.getInstance().ready = false;
                            new Timer().schedule(new ConnectTimeoutTask(link), 500);
                        }
                    }                    

                }
            }
        }
        else if(BleSession.callback != null){
        	BleSession.callback.getBluetoothConnectState(2);
        }

    }

    /**
     * Handles a non-success connection status. If a GATT is open, the native
     * bluetoothExceptionHandling runs and closeGatt is posted. A ready session reports 0.
     * Otherwise mode 0 retries once: the first failure makes reconnectCount 1 and, if not
     * connected, calls connect again. The second failure makes it 2 and reports 2 (if previously
     * connected) or 5, then resets the count. Mode 2 passes status 2 to the scan callback, and
     * mode 1 reports 0.
     */
    private void StateError(BluetoothGatt gatt, int status){
    	Logger2.log("STATE_DISCONNECTED=AND ERROR==");
    	if(link.gatt != null) {
            link.nativeProtocol.bluetoothExceptionHandling();
           link.closeGatt();
        }
        if(BleSession.getInstance().ready){
        	link.connected=false;
             if(BleSession.callback != null)
             BleSession.callback.getBluetoothConnectState(0);
        }
        else{
           if(link.connectMode==0){
            link.reconnectCount++;
            if(link.reconnectCount < 2 && !link.connected){
            	link.connect(link.lastAddress);
            }else{
            	if (link.connected) {
                     if(BleSession.callback != null){
         	    	BleSession.callback.getBluetoothConnectState(2);
         	    	// The scan callback is only reached when the state callback is also set.
         	    	if(BleSession.scanCallback != null){
                         link.allowReconnect = true;
                         BleSession.scanCallback.onStatus(BluetoothProfile.STATE_DISCONNECTED);
                     }
                     }
         	   }
         	   else{
         		   if(BleSession.callback != null){
         	    	BleSession.callback.getBluetoothConnectState(5);
         		   }	
                }		   
               link.reconnectCount = 0;
            }
       }else if(link.connectMode==2){
         	if (BleSession.scanCallback != null) {
         		link.allowReconnect = true;
                 BleSession.scanCallback.onStatus(2);
            }   
         }else{
        	 if(BleSession.callback != null){
        		  BleSession.callback.getBluetoothConnectState(0);
        	  }
         } 
       // Cleared after the branches so that the checks above still see the previous value.
       link.connected=false;
        }
    }
}
