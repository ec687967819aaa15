package com.veltedor.protocol.card.core;

import com.veltedor.protocol.lib.bluetooth.BluetoothLink;
import com.veltedor.protocol.lib.util.BluetoothCallback;
import com.veltedor.protocol.lib.util.StatusListener;

import java.util.Calendar;

/**
 * The one session with the band: the link commands go out on, the listeners replies and link
 * states go to, and whether the session is ready (set once the clock has been synchronised after
 * a connect, cleared when services are found again).
 */
public class BleSession extends BleConfig {

    /** Command groups and codes of the band protocol (bytes 4 and 5 of a frame). */
    static final byte GROUP_DEVICE = (byte) 0xC7;
    static final byte GROUP_SE = (byte) 0x5E;
    static final byte CMD_SYNC_TIME = 0x03;
    static final byte CMD_DEVICE_INFO = 0x04;
    static final byte CMD_SE_POWER = (byte) 0xD1;
    static final byte CMD_SEND_APDU = (byte) 0xD0;

    public static BluetoothCallback callback;
    public static StatusListener scanCallback;

    private static BleSession instance;

    public boolean ready;
    BluetoothLink link;

    public static synchronized BleSession getInstance() {
        if (instance == null) {
            instance = new BleSession();
        }
        return instance;
    }

    /**
     * Sets the band's clock to the phone's: year (2 bytes, high first), month, day, hour, minute,
     * second. The band answers with setSyncTime.
     */
    public void syncDateTime() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        byte[] time = new byte[]{(byte) (year >> 8), (byte) year,
                (byte) (now.get(Calendar.MONTH) + 1), (byte) now.get(Calendar.DAY_OF_MONTH),
                (byte) now.get(Calendar.HOUR_OF_DAY), (byte) now.get(Calendar.MINUTE),
                (byte) now.get(Calendar.SECOND)};
        send(GROUP_DEVICE, CMD_SYNC_TIME, time);
        ready = true;
    }

    void send(byte group, byte cmd, byte[] load) {
        if (link != null) {
            link.sendPacket(new byte[]{group, cmd}, load);
        }
    }
}
