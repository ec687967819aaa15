// Stand-in for a Fuliye ("flying") band (a device): its GATT serial service, and the band's side of
// the link -- it collects the frames written to its write characteristic and answers each one with
// notification frames (device information, clock, secure element power, APDUs to its secure element).
// Frame: 8A FF | length (2 bytes, high first) | group | command | 3 bytes | payload | status | 06.
package standin.band;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class FuliyeBand implements standin.GattPeripheral {

    public static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String mac;
    private final String name;
    private volatile int battery;
    private final byte[] version;
    private final SecureElement se = new SecureElement();
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private String clock;

    /** version as three numbers, e.g. {1, 2, 7} for 1.2.7; battery 0-100. */
    public FuliyeBand(String mac, String name, int battery, byte[] version) {
        this.mac = mac;
        this.name = name;
        this.battery = battery;
        this.version = version;
    }

    @Override
    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public SecureElement getSecureElement() {
        return se;
    }

    /** The clock last set by the phone, "yyyy-M-d H:m:s", or null. */
    public synchronized String getClock() {
        return clock;
    }

    /** The band's serial service: a write characteristic and a notify characteristic. */
    @Override
    public BluetoothGattService gattService() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        return service;
    }

    @Override
    public UUID notifyUuid() {
        return NOTIFY;
    }

    /**
     * One chunk written to the write characteristic. Returns the notification chunks (20 bytes at
     * most) the band sends back once a whole frame has arrived; none while a frame is incomplete.
     */
    @Override
    public synchronized List<byte[]> write(UUID characteristic, byte[] chunk) {
        List<byte[]> out = new ArrayList<byte[]>();
        if (!WRITE.equals(characteristic)) {
            return out;
        }
        if (pending.size() == 0 && (chunk.length < 4 || chunk[0] != (byte) 0x8A || chunk[1] != (byte) 0xFF)) {
            return out;
        }
        pending.write(chunk, 0, chunk.length);
        byte[] buf = pending.toByteArray();
        int length = ((buf[2] & 0xFF) << 8) | (buf[3] & 0xFF);
        if (buf.length < length) {
            return out;
        }
        pending.reset();
        byte[] reply = answer(Arrays.copyOf(buf, length));
        if (reply != null) {
            for (int i = 0; i < reply.length; i += 20) {
                out.add(Arrays.copyOfRange(reply, i, Math.min(reply.length, i + 20)));
            }
        }
        return out;
    }

    private byte[] answer(byte[] frame) {
        if (frame.length < 11 || frame[frame.length - 1] != 0x06) {
            return null;
        }
        byte group = frame[4];
        byte cmd = frame[5];
        byte[] load = Arrays.copyOfRange(frame, 9, frame.length - 2);
        if (group == (byte) 0xC7 && cmd == 0x04) {
            return reply(group, cmd, new byte[]{(byte) battery, version[0], version[1], version[2], 22, 0}, 0);
        }
        if (group == (byte) 0xC7 && cmd == 0x03 && load.length >= 7) {
            clock = (((load[0] & 0xFF) << 8) | (load[1] & 0xFF)) + "-" + load[2] + "-" + load[3] + " "
                    + load[4] + ":" + load[5] + ":" + load[6];
            return reply(group, cmd, new byte[0], 0);
        }
        if (group == (byte) 0x5E && cmd == (byte) 0xD1 && load.length == 1) {
            if (load[0] == 1) {
                return reply(group, cmd, se.powerOn(), 0);
            }
            se.powerOff();
            return reply(group, cmd, new byte[0], 0);
        }
        if (group == (byte) 0x5E && cmd == (byte) 0xD0) {
            return reply(group, cmd, se.transmit(load), 0);
        }
        return reply(group, cmd, new byte[0], 1);
    }

    private static byte[] reply(byte group, byte cmd, byte[] payload, int status) {
        int length = 9 + payload.length + 2;
        byte[] frame = new byte[length];
        frame[0] = (byte) 0x8A;
        frame[1] = (byte) 0xFF;
        frame[2] = (byte) (length >> 8);
        frame[3] = (byte) length;
        frame[4] = group;
        frame[5] = cmd;
        System.arraycopy(payload, 0, frame, 9, payload.length);
        frame[length - 2] = (byte) status;
        frame[length - 1] = 0x06;
        return frame;
    }
}
