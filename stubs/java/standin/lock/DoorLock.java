// Stand-in for a smart door lock (a device): it advertises its 8-byte lock id, offers its GATT
// service 0783b03e-...-cb7, and answers what is written to it from the state it keeps -- whether
// the phone on this connection is whitelisted, and whether the lock is unlocked and the door open.
// Commands (hex): A1 | lock id | phone (6 bytes BCD) | xor = whitelist this connection;
// A3 | lock id | op (01 unlock, 02 lock) | xor = operate; it answers an operation with
// B3 | lock id | result (00 done, 01 refused) | door | lock | xor on characteristic ...cb8.
package standin.lock;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import standin.GattPeripheral;

public class DoorLock implements GattPeripheral {

    public static final UUID SERVICE = UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cb7");
    public static final UUID NOTIFY = UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cb8");
    public static final UUID WRITE = UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cba");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String mac;
    private final String lockId;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private String whitelisted;
    private boolean unlocked;
    private boolean doorOpen;

    /** lockId: 16 hex digits, as the server knows the lock (devmac). */
    public DoorLock(String mac, String lockId) {
        this.mac = mac;
        this.lockId = lockId.toUpperCase();
    }

    @Override
    public String getMac() {
        return mac;
    }

    public synchronized boolean isUnlocked() {
        return unlocked;
    }

    /** The phone number whitelisted on the current connection, or null. */
    public synchronized String getWhitelisted() {
        return whitelisted;
    }

    /** Advertising data: flags, then manufacturer data whose bytes 5-12 of the record are the lock id. */
    public byte[] scanRecord() {
        byte[] record = new byte[15];
        record[0] = 0x02;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = 0x0B;
        record[4] = (byte) 0xFF;
        System.arraycopy(hex(lockId), 0, record, 5, 8);
        return record;
    }

    @Override
    public BluetoothGattService gattService() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(notify);
        service.addCharacteristic(write);
        return service;
    }

    @Override
    public UUID notifyUuid() {
        return NOTIFY;
    }

    @Override
    public synchronized List<byte[]> write(UUID characteristic, byte[] value) {
        List<byte[]> out = new ArrayList<byte[]>();
        if (!WRITE.equals(characteristic) || value == null) {
            return out;
        }
        if (pending.size() == 0 && value.length > 0 && value[0] != (byte) 0xA1 && value[0] != (byte) 0xA3) {
            return out; // a greeting such as "AB12": nothing to do
        }
        pending.write(value, 0, value.length);
        byte[] buf = pending.toByteArray();
        int need = buf[0] == (byte) 0xA1 ? 16 : 11;
        if (buf.length < need) {
            return out;
        }
        pending.reset();
        byte[] frame = Arrays.copyOf(buf, need);
        if (xor(frame, need - 1) != frame[need - 1] || !lockId.equals(str(Arrays.copyOfRange(frame, 1, 9)))) {
            return out;
        }
        if (frame[0] == (byte) 0xA1) {
            whitelisted = str(Arrays.copyOfRange(frame, 9, 15)).replaceFirst("^0+", "");
            return out;
        }
        boolean allowed = whitelisted != null;
        if (allowed) {
            if (frame[9] == 0x01) {
                unlocked = true;
            } else if (frame[9] == 0x02) {
                unlocked = false;
            } else {
                allowed = false;
            }
        }
        byte[] reply = new byte[13];
        reply[0] = (byte) 0xB3;
        System.arraycopy(hex(lockId), 0, reply, 1, 8);
        reply[9] = (byte) (allowed ? 0x00 : 0x01);
        reply[10] = (byte) (doorOpen ? 0x01 : 0x00);
        reply[11] = (byte) (unlocked ? 0x01 : 0x00);
        reply[12] = xor(reply, 12);
        out.add(reply);
        return out;
    }

    private static byte xor(byte[] b, int len) {
        byte x = 0;
        for (int i = 0; i < len; i++) {
            x ^= b[i];
        }
        return x;
    }

    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    private static String str(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }
}
