package com.veltedor.protocol.card.core;

import android.content.Context;

import com.veltedor.protocol.lib.bluetooth.BluetoothLink;
import com.veltedor.protocol.lib.util.BluetoothCallback;

/**
 * Facade for the Fuliye band: connects by MAC address, switches the secure element's power, sends
 * APDUs and asks for the device information. Replies and link states arrive through the callback
 * set with setCallback (see BluetoothResponseParser for the reply heads).
 */
public class BleUtil {

    private static BleUtil instance;
    private final BluetoothLink link;

    public BleUtil(Context context) {
        link = new BluetoothLink(context);
        BleSession.getInstance().link = link;
        instance = this;
    }

    /** The facade built last, or null before the first. */
    public static BleUtil getInstance() {
        return instance;
    }

    public void setCallback(BluetoothCallback callback) {
        BleSession.callback = callback;
    }

    /** True while the GATT link is up. */
    public boolean getState() {
        return link.connected;
    }

    /** Connects to the band with this MAC address, e.g. "C0:11:22:33:44:55". */
    public void sendHex(String mac) {
        link.connect(mac);
    }

    public void disconnect() {
        link.disconnect();
    }

    /** Secure element power: 1 on, 0 off. The reply head is SEPowerState. */
    public void sendByte(int power) {
        BleSession.getInstance().send(BleSession.GROUP_SE, BleSession.CMD_SE_POWER, new byte[]{(byte) power});
    }

    /** One APDU to the secure element. The reply head is SendAPDU. */
    public void sendBytes(byte[] apdu) {
        BleSession.getInstance().send(BleSession.GROUP_SE, BleSession.CMD_SEND_APDU, apdu);
    }

    /** Battery level, firmware version and alarm time. The reply head is getDeviceInfo. */
    public void sendStatusRequest() {
        BleSession.getInstance().send(BleSession.GROUP_DEVICE, BleSession.CMD_DEVICE_INFO, new byte[0]);
    }
}
