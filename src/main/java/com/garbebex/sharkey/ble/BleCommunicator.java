/*
 * Runs a single GATT link to one device and reports link events through BleConnCallback. Before
 * connect(), the caller must set the device (setDevice or setDeviceMac) and the service, write,
 * notify and descriptor UUIDs. On connection, service discovery starts, and a worker thread then
 * picks the matching service and its write characteristic. It then enables notifications one
 * characteristic at a time, with each onDescriptorWrite callback starting the next. Only after
 * that chain ends with at least one successful descriptor write does state reach 3 and write()
 * accept data. write() then blocks until onCharacteristicWrite signals or a second passes, and
 * incoming notifications go to the BleDataCallback.
 */
package com.garbebex.sharkey.ble;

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
import android.os.Build;

import com.garbebex.sharkey.ble.link.BleConnCallback;
import com.garbebex.sharkey.ble.link.BleDataCallback;
import com.garbebex.sharkey.ble.link.BleLink;
import com.garbebex.sharkey.crypto.AppContext;
import com.garbebex.sharkey.crypto.ByteUtils2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * BLE Communication class
 */
public class BleCommunicator implements BleLink {

    private static final Logger log = LoggerFactory.getLogger(BleCommunicator.class.getSimpleName());

    /**
     * Read once in the constructor; it selects the connectGatt autoConnect flag and the API 18
     * limit of four characteristics.
     */
    private int sdkVersion;

    private BleConnCallback connectionListener;
    private BluetoothDevice device;
    /**
     * Kept only for getDeviceMac; setDeviceMac also resolves it into device.
     */
    private String deviceMac;

    private Context context;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;

    private BluetoothGatt gatt;
    private BluetoothGattService gattService;
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Filled by discoverCharacteristics with every characteristic of the matched service, in
     * service order, and indexed by setIndex during notification setup; resetCounters empties it
     * on each discovery.
     */
    private ArrayList<BluetoothGattCharacteristic> characteristics = new ArrayList<BluetoothGattCharacteristic>();

    private int characteristicCount;// 特征值数量
    private int setIndex;// 第几个特征值设置接收通知消息
    private int descriptorSuccessCount;// 特征值描述设置成功的数量
    private String serviceUuid;
    /**
     * Must be set before services are discovered, since setCharacteristicNotify calls contains on
     * it. Only characteristics whose UUID is in it get a descriptor write.
     */
    private HashSet<UUID> notifyUuids;
    /**
     * Used both to pick the write characteristic and to check that a write callback belongs to it.
     */
    private UUID writeUuid;
    /**
     * Parsed with UUID.fromString on each descriptor write, so it must hold a valid UUID string by
     * then.
     */
    private String descriptorUuid;

    // link state: 0 disconnected, 1 linking, 2 connected, 3 notifications set up
    private volatile int state = 0;
    /**
     * writeLock and writeCondition pair sendWithRetry, which waits, with onCharacteristicWrite,
     * which sets writeSuccess and signals; resendCount caps resends at one per write.
     */
    private final Lock writeLock = new ReentrantLock();
    private final Condition writeCondition = writeLock.newCondition();
    private boolean writeSuccess = false;
    private int resendCount = 0;

    /**
     * awaitDisconnect waits on this condition, and notifyConnectWaiters signals it when a
     * disconnect or failed status arrives.
     */
    private final Lock connectLock = new ReentrantLock();
    private final Condition connectCondition = connectLock.newCondition();
    /**
     * Both flags are recorded from the write characteristic's properties in
     * discoverCharacteristics.
     */
    private boolean writeDefaultSupported = false;
    private boolean writeNoResponseSupported = false;
    /**
     * A single thread, so write requests reach the GATT in the order they were submitted and never
     * on the caller's thread.
     */
    private ExecutorService executor;

    private BleDataCallback dataListener;

    /**
     * Requires AppContext.getContext() to return a usable context. The BluetoothManager is used
     * for connection-state queries, while the adapter used for connecting and MAC lookup comes
     * from getDefaultAdapter.
     */
    public BleCommunicator(BleConnCallback connectionListener) {
        log.info("BLEComm init...");
        this.executor = Executors.newSingleThreadExecutor();

        this.connectionListener = connectionListener;
        this.context = AppContext.getContext();
        this.bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        sdkVersion = Build.VERSION.SDK_INT;
    }

    @Override
    public void connect() {
        // setDevice or setDeviceMac must come first; without a device, nothing changes, not even
        // state.
        if (device == null) {
            log.error("devMac or bluetoothDevice must init first!");
            return;
        }
        connectDevice(device);
    }

    /**
     * Every failed precondition calls close(), which sets state to 0 and releases any existing
     * gatt before returning.
     */
    private void connectDevice(BluetoothDevice bluetoothDevice) {
        this.device = bluetoothDevice;
        if (bluetoothAdapter == null) {
            log.warn("BluetoothAdapter null, cannot to connect");
            close();
            return;
        }
        if (this.device == null || this.device.getAddress() == null) {
            log.warn("cannot to connect");
            close();
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            log.warn("blt disable, cannot to connect");
            close();
            return;
        }
        // Previously connected device.
        if (gatt != null) {
            log.info("mBluetoothGatt disconnect first!");
            disconnectGatt();
        }
        // Set before connectGatt so getLinkState reports linking while the connection callback is
        // pending.
        state = 1;

        // The second argument of connectGatt is autoConnect: true on API 18 and below, false
        // above. Since the two conditions are complementary, exactly one branch runs.
        if (sdkVersion <= 18) {
            gatt = this.device.connectGatt(context, true, gattCallback);
        } else if (sdkVersion > 18) {
            gatt = this.device.connectGatt(context, false, gattCallback);
        }
    }

    /**
     * Blocks the caller until notifyConnectWaiters signals or 1000 ms pass. A timeout returns
     * silently, and an interrupt is only logged.
     */
    private void awaitDisconnect() {
        connectLock.lock();
        try {
            connectCondition.await(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            log.error("connect first disconnect InterruptedException", e);
        } finally {
            connectLock.unlock();
        }
    }

    @Override
    public void disconnect() {
        // With no gatt, there is nothing to disconnect, so this is a no-op.
        if (gatt == null) {
            return;
        }
        disconnectGatt();
    }

    private void disconnectGatt() {
        // The state is read from BluetoothManager for the stored device. Disconnecting only waits;
        // connected or connecting first requests a disconnect and then waits; any other state
        // closes at once, because no further callback is expected.
        final int gattState = bluetoothManager.getConnectionState(device, BluetoothProfile.GATT);
        switch (gattState) {
            case BluetoothProfile.STATE_DISCONNECTING:
                awaitDisconnect();
                break;
            case BluetoothProfile.STATE_CONNECTED:
            case BluetoothProfile.STATE_CONNECTING:
                gatt.disconnect();
                awaitDisconnect();
                break;
            default:
                close();
                break;
        }
    }

    /**
     * Writes the data and waits up to one second for the write callback; a failed write is retried once.
     */
    @Override
    public boolean write(final byte[] data, final int index) {
        return sendWithRetry(data, false, index);
    }

    /**
     * retry is false on the first call, which clears the flags. The recursive call passes true, so
     * resendCount stays at 1. Example: the first attempt ends with writeSuccess false and
     * resendCount 0 < 1, so resendCount becomes 1 and a resend runs; if that also fails, 1 < 1 is
     * false and false is returned.
     */
    private boolean sendWithRetry(final byte[] data, final boolean retry, final int index) {
        try {
            // Refused outright, with no retry, unless notifications are set up (state 3) and a
            // gatt exists.
            if (gatt == null || 3 != state) {
                return false;
            }
            if (!retry) {
                writeSuccess = false;
                resendCount = 0;
            }
            // The GATT write runs on the executor while this thread waits on writeCondition. The
            // await's result is ignored, so only writeSuccess decides the outcome, whether the
            // wait ended by signal or by the 1000 ms timeout.
            executor.submit(new Runnable() {

                @Override
                public void run() {
                    boolean initiated = writeData(data, index);
                    if (!initiated) {
                        log.error("sendCmd write operation was not initiated successfully!");
                    }
                }

            });
            writeLock.lock();
            try {
                writeCondition.await(1000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                log.error("sendCmd InterruptedException", e);
            } finally {
                writeLock.unlock();
            }
            log.debug("sendCmd writeCharacteristic over");
            if (!writeSuccess && resendCount < 1) {
                log.warn("reSend writeCharact!");
                resendCount++;
                return sendWithRetry(data, true, index);
            }
            // The return value is taken before the finally block runs, so clearing writeSuccess
            // there does not change it.
            return writeSuccess;
        } finally {
            // Runs in every call frame, including the recursive one, so the next write always
            // starts with cleared flags.
            resendCount = 0;
            writeSuccess = false;
        }
    }

    /**
     * Needs writeCharacteristic from discoverCharacteristics. The result only says whether the
     * stack accepted the request; completion arrives in onCharacteristicWrite.
     */
    private boolean writeData(final byte[] data, final int index) {
        log.debug("writeCharact:{}", ByteUtils2.toHex(data));
        writeCharacteristic.setValue(data);
        return gatt.writeCharacteristic(writeCharacteristic);
    }

    public BleDataCallback getDataListener() {
        return dataListener;
    }
    
    @Override
    public void setResponseCallback(BleDataCallback dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * Called by the Bluetooth stack, not on the caller's thread, so it shares gatt, state and the
     * counters with the public methods.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            log.debug("BluetoothGattCallback onCharacteristicChanged: {}", characteristic.getUuid());
            final byte[] data = characteristic.getValue();
            log.debug("BluetoothGattCallback onCharacteristicChanged get data: {}", ByteUtils2.toHex(data));

            // The listener is read on each notification, so setResponseCallback can replace it at
            // any time.
            if (dataListener != null) {
                dataListener.onResponse(data);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            log.debug("BluetoothGattCallback onCharacteristicRead status:{}", status);
            super.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            log.debug("BluetoothGattCallback onCharacteristicWrite status:{}", status);
            super.onCharacteristicWrite(gatt, characteristic, status);
            // The lock is held while writeSuccess is set and the waiter is signalled, so the woken
            // sendWithRetry sees the new value.
            writeLock.lock();
            try {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // A successful write reported for any other characteristic counts as a
                    // failure.
                    if (writeUuid != null && characteristic.getUuid().equals(writeUuid)) {
                        log.debug("onCharacteristicWrite, success!");
                        writeSuccess = true;
                    } else {
                        log.error("onCharacteristicWrite, success but not the writeUuid!");
                        writeSuccess = false;
                    }
                } else {
                    log.error("onCharacteristicWrite, failed! status:{}", status);
                    writeSuccess = false;
                }
                writeCondition.signalAll();
            } finally {
                writeLock.unlock();
            }

        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            log.debug("BluetoothGattCallback onConnectionStateChange status:{}; newState:{}", status, newState);
            // Any non-success status is handled as a disconnect, whatever newState is: close, wake
            // the disconnect waiters, set state 0 and report onDisconnected.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                log.error("onConnectionStateChange status not GATT_SUCCESS:{}", status);
                BleCommunicator.this.close();
                notifyConnectWaiters();
                BleCommunicator.this.state = 0;
                if (BleCommunicator.this.connectionListener != null) {
                    BleCommunicator.this.connectionListener.onDisconnected();
                }
                return;
            } else {
                log.info("onConnectionStateChange status GATT_SUCCESS");
            }

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                log.info("onConnectionStateChange newState STATE_CONNECTED");
                // The gatt from the callback is stored and discovery starts. onConnected is
                // reported at state 2, while write() still refuses data until notification setup
                // finishes.
                BleCommunicator.this.gatt = gatt;
                state = 2;
                BleCommunicator.this.gatt.discoverServices();

                if (BleCommunicator.this.connectionListener != null) {
                    BleCommunicator.this.connectionListener.onConnected();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                log.info("onConnectionStateChange newState STATE_DISCONNECTED");
                // close() runs first, setting state 0 and releasing gatt, and only then are the
                // waiters in awaitDisconnect woken.
                BleCommunicator.this.close();
                notifyConnectWaiters();
                BleCommunicator.this.state = 0;
                if (BleCommunicator.this.connectionListener != null) {
                    BleCommunicator.this.connectionListener.onDisconnected();
                }
            } else {
                log.error("newState error: {}", newState);
            }
        }

        private void notifyConnectWaiters() {
            connectLock.lock();
            try {
                connectCondition.signalAll();
            } finally {
                connectLock.unlock();
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            log.debug("BluetoothGattCallback onDescriptorRead status:{}", status);
            super.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            log.debug("BluetoothGattCallback onDescriptorWrite status:{}", status);
            super.onDescriptorWrite(gatt, descriptor, status);
            // A failed write is counted only by not raising descriptorSuccessCount; setIndex still
            // advances, so the chain never stalls.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                log.warn("onDescriptorWrite status not GATT_SUCCESS!!! status:{}", status);
            } else {
                log.info("onDescriptorWrite status GATT_SUCCESS!");
                descriptorSuccessCount++;
            }

            // Example with characteristicCount 3: setup starts at position 1; the first callback
            // makes setIndex 2 and sets up position 2; the second makes it 3, which is >= 3, so
            // the chain finishes.
            setIndex++;
            // 最后一个特征值设置描述之后
            if (setIndex >= characteristicCount) {
                log.info("set character finish");

                // With no successful descriptor write, the link is torn down; otherwise state 3
                // lets write() send data.
                if (descriptorSuccessCount <= 0) {
                    log.error("None descriptor Write SUCCESS!!!");
                    disconnect();
                } else {
                    state = 3;
                    if (BleCommunicator.this.connectionListener != null) {
                        // the link is usable: the listener moves on to the handshake
                        BleCommunicator.this.connectionListener.onConnectFailed();
                    }
                }
            }
            // 如果还有特征没有设置描述，设置
            else if (setIndex < characteristicCount) {
                log.debug("set character success, then set next");
                setNextCharacteristic(setIndex);
            }

        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            log.debug("BluetoothGattCallback onReadRemoteRssi status:{}", status);
            super.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            log.debug("BluetoothGattCallback onReliableWriteCompleted status:{}", status);
            super.onReliableWriteCompleted(gatt, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            log.debug("BluetoothGattCallback onServicesDiscovered status:{}", status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                log.info("onServicesDiscovered GATT_SUCCESS!");
                BleCommunicator.this.gatt = gatt;
                // Characteristic setup runs on a new thread, outside this callback. Any exception
                // during setup, such as when the service has no writeUuid characteristic, is only
                // logged and leaves state at 2.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            discoverCharacteristics(getGattServices());
                        } catch (Exception e) {
                            log.warn("set gatt notify exp!", e);
                        }
                    }

                }).start();

            } else {
                // Nothing else happens here, so the link stays at state 2 without notifications.
                log.warn("onServicesDiscovered not GATT_SUCCESS! status:{}", status);
            }
        }
    };

    /**
     * Returns the discovered GATT services, or null when there is no gatt.
     */
    private List<BluetoothGattService> getGattServices() {
        if (gatt == null) {
            log.warn("mBluetoothGatt null!");
            return null;
        }

        return gatt.getServices();

    }

    // Finds the configured service, sets up the write characteristic and starts enabling notifications.
    private void discoverCharacteristics(List<BluetoothGattService> gattServices) {
        log.debug("getGattServices...");
        if (gattServices == null) {
            log.warn("gattServices null!");
            return;
        }

        // Runs on every discovery, so a reconnect rebuilds the characteristic list and counters
        // from the start.
        resetCounters();

        // Only the first service whose UUID equals serviceUuid, ignoring case, is handled; every
        // path for that service returns.
        for (BluetoothGattService service : gattServices) {
            final String serviceUUID = service.getUuid().toString();
            log.debug("serviceUUID: {}", serviceUUID);
            boolean isInvalidUUID = false;
            if (StringUtils.equalsIgnoreCase(serviceUUID, serviceUuid)) {
                isInvalidUUID = true;
                log.info("found dev uuid");
            }
            if (!isInvalidUUID) {
                log.debug("not an invalid uuid");
                continue;
            }

            gattService = service;

            writeCharacteristic = service.getCharacteristic(writeUuid);
            int readchartProp = writeCharacteristic.getProperties();
            log.info("writeProperties:{}", ByteUtils2.toHex(ByteUtils2.toBytes(readchartProp)));
            if ((readchartProp & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
                log.info("support WRITE_TYPE_DEFAULT!");
                writeDefaultSupported = true;
            } else {
                writeDefaultSupported = false;
                log.warn("NOT support WRITE_TYPE_DEFAULT!");
            }
            // When write-without-response is supported, the write type is switched to it;
            // writeDefaultSupported is only recorded and does not change the type.
            if ((readchartProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
                log.info("support WRITE_NO_RESPONSE!");
                writeNoResponseSupported = true;
                writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            } else {
                writeNoResponseSupported = false;
                log.warn("NOT support WRITE_NO_RESPONSE!");
            }

            List<BluetoothGattCharacteristic> gattCharacteristics = service.getCharacteristics();
            log.info("gattCharacteristics size = " + gattCharacteristics.size());
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                String uuid = gattCharacteristic.getUuid().toString();
                log.debug("gattCharacteristics uuid:{}", uuid);

                // All characteristics are added, not just notify ones; setCharacteristicNotify
                // filters by notifyUuids later.
                characteristics.add(gattCharacteristic);
            }
            characteristicCount = characteristics.size();
            // With no characteristics, no setup chain starts and state stays at 2.
            if (characteristicCount == 0) {
                return;
            }

            // On API 18 the chain stops once setIndex reaches 4, whatever the list size.
            if (sdkVersion == 18 && characteristicCount > 4) {
                log.info("API 18, character size 4");
                characteristicCount = 4;
            }

            // Starts the chain at setIndex 1, the value resetCounters set; the rest is driven by
            // onDescriptorWrite.
            setNextCharacteristic(setIndex);

            return;
        }
    }

    private void resetCounters() {
        setIndex = 1;
        descriptorSuccessCount = 0;
        characteristicCount = 0;
        characteristics.clear();
    }

    /**
     * If no descriptor write was started, because the UUID is not a notify UUID or the stack
     * rejected the request, the callback is invoked directly with GATT_FAILURE so the index still
     * advances.
     */
    private void setNextCharacteristic(int setIndex) {
        log.debug("characterTotalCount:{}, curr set count:{}", characteristicCount, setIndex);
        if (setIndex <= characteristicCount) {
            if (!setCharacteristicNotify(characteristics.get(setIndex), true)) {
                // no descriptor write was started, so no callback will advance the chain
                gattCallback.onDescriptorWrite(gatt, null, BluetoothGatt.GATT_FAILURE);
            }
        }
    }

    /**
     * Local notification is switched on for every characteristic passed in, but the descriptor is
     * written only for notify UUIDs. Returns true only when writeDescriptor accepted the request.
     */
    private boolean setCharacteristicNotify(final BluetoothGattCharacteristic characteristic, final boolean enabled) {
        log.debug("setCharacter...");
        boolean res = false;
        gatt.setCharacteristicNotification(characteristic, enabled);
        final UUID uuid = characteristic.getUuid();
        log.debug("uuid:" + uuid);

        if (notifyUuids.contains(uuid)) {
            log.debug("writeDescriptor...");
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(descriptorUuid));
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            res = gatt.writeDescriptor(descriptor);
        } else {
            log.warn("unSupport uuids, do not writeDescriptor!");
        }
        return res;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Does not update deviceMac.
     */
    public void setDevice(BluetoothDevice bluetoothDevice) {
        this.device = bluetoothDevice;
    }

    /**
     * null clears device; otherwise the adapter resolves the address, and Android's
     * getRemoteDevice throws IllegalArgumentException for an invalid address.
     */
    public void setDeviceMac(String devMac) {
        this.deviceMac = devMac;
        if (this.deviceMac == null) {
            this.device = null;
        } else {
            this.device = bluetoothAdapter.getRemoteDevice(this.deviceMac);
        }
    }

    /**
     * After using a given BLE device, the app must call this method to ensure resources are released
     * properly.
     */
    public void close() {
        // Afterwards write() returns false and disconnect() does nothing until the next connect
        // creates a new gatt.
        state = 0;
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    public BleConnCallback getConnectionListener() {
        return connectionListener;
    }

    public void setConnectionListener(BleConnCallback bLEConnectionListener) {
        this.connectionListener = bLEConnectionListener;
    }

    public String getDescriptorUuid() {
        return descriptorUuid;
    }

    public void setDescriptorUuid(String descriptorUuid) {
        this.descriptorUuid = descriptorUuid;
    }

    public String getServiceUuid() {
        return serviceUuid;
    }

    public void setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public UUID getWriteUuid() {
        return writeUuid;
    }

    public void setWriteUuid(UUID writeUuid) {
        this.writeUuid = writeUuid;
    }

    /**
     * Returns the stored set itself, so changes made through it affect which UUIDs are set up.
     */
    public HashSet<UUID> getNotifyUuids() {
        return this.notifyUuids;
    }

    public void setNotifyUuids(HashSet<UUID> notifyUuids) {
        this.notifyUuids = notifyUuids;
    }

    @Override
    public int getLinkState() {
        return state;
    }

}
