package com.chinamobile.bluetoothapi.impl.service;

import android.content.Context;

/**
 * One secure element behind a terminal: opens it, opens and closes logical channels on it and
 * exchanges APDUs. Subclasses supply the transport.
 */
public abstract class ApduChannelBase {

    private final String name;
    protected final Context context;

    /** True while the secure element is powered. */
    protected boolean seOpen;
    protected boolean atrReceived;
    /** Response to the last SELECT, or null. */
    protected byte[] selectResponse;

    public ApduChannelBase(String name, Context context) {
        this.name = name;
        this.context = context;
    }

    public String getName() {
        return name;
    }

    /** Powers the secure element on if it is not yet. */
    public void open() throws ApduException {
        if (!seOpen) {
            openSecureChannel();
        }
    }

    public void close() throws ApduException {
        closeSecureChannel();
    }

    /**
     * Opens a logical channel and returns its number: with an AID the applet is selected on it,
     * without one the channel leads to the default applet.
     */
    public int openChannel(byte[] aid) throws Exception {
        return aid == null ? openLogicalChannel() : selectAid(aid);
    }

    /** Sends a command on a channel; the channel number goes into the class byte. */
    public byte[] transmitOnChannel(int channelNumber, byte[] command) throws ApduException {
        byte[] cmd = command.clone();
        if (cmd.length > 0) {
            cmd[0] = setChannelToClassByte(cmd[0], channelNumber);
        }
        return exchangeApdu(cmd, 2, 0, 0, "TRANSMIT");
    }

    /**
     * Sends a command and checks the answer: at least minRspLength bytes, and a status word that
     * equals swExpected under swMask. A 6Cxx answer repeats the command with Le xx; 61xx fetches
     * the rest with GET RESPONSE.
     */
    protected byte[] exchangeApdu(byte[] cmd, int minRspLength, int swExpected, int swMask,
                                  String commandName) throws ApduException {
        byte[] rsp = transmit(cmd);
        if (rsp.length >= 2 && rsp[rsp.length - 2] == (byte) 0x6C && cmd.length >= 4) {
            byte[] again = new byte[5];
            System.arraycopy(cmd, 0, again, 0, 4);
            again[4] = rsp[rsp.length - 1];
            rsp = transmit(again);
        }
        byte[] data = new byte[0];
        while (rsp.length >= 2 && rsp[rsp.length - 2] == (byte) 0x61 && cmd.length >= 1) {
            data = concat(data, rsp, rsp.length - 2);
            rsp = transmit(new byte[]{cmd[0], (byte) 0xC0, 0x00, 0x00, rsp[rsp.length - 1]});
        }
        if (data.length > 0) {
            rsp = concat(data, rsp, rsp.length);
        }
        return check(rsp, minRspLength, swExpected, swMask, commandName);
    }

    /** As exchangeApdu, without repeating or fetching. */
    protected byte[] exchangeApduDirect(byte[] cmd, int minRspLength, int swExpected, int swMask,
                                        String commandName) throws ApduException {
        return check(transmit(cmd), minRspLength, swExpected, swMask, commandName);
    }

    private static byte[] check(byte[] rsp, int minRspLength, int swExpected, int swMask,
                                String commandName) throws ApduException {
        if (rsp == null || rsp.length < Math.max(2, minRspLength)) {
            throw new ApduException(commandName + ": response too short");
        }
        int sw = ((rsp[rsp.length - 2] & 0xFF) << 8) | (rsp[rsp.length - 1] & 0xFF);
        if ((sw & swMask) != swExpected) {
            throw new ApduException(commandName + String.format(": status word %04X", sw));
        }
        return rsp;
    }

    private static byte[] concat(byte[] head, byte[] tail, int tailLength) {
        byte[] out = new byte[head.length + tailLength];
        System.arraycopy(head, 0, out, 0, head.length);
        System.arraycopy(tail, 0, out, head.length, tailLength);
        return out;
    }

    /** Channels 1-3 go into bits 1-0; 4-19 use the further interindustry class (0x40 | n-4). */
    private static byte setChannelToClassByte(byte cla, int channelNumber) {
        if (channelNumber < 4) {
            return (byte) ((cla & 0xBC) | channelNumber);
        }
        return (byte) ((cla & 0xB0) | 0x40 | (channelNumber - 4));
    }

    protected abstract void closeChannel(int channelNumber) throws ApduException;

    protected abstract int selectAid(byte[] aid) throws Exception;

    protected abstract int selectAidWithRetry(byte[] aid) throws Exception;

    public abstract byte[] getAtr();

    protected abstract byte[] transmit(byte[] cmd) throws ApduException;

    public abstract boolean isCardPresent() throws ApduException;

    protected abstract void openSecureChannel() throws ApduException;

    protected abstract void closeSecureChannel() throws ApduException;

    protected abstract int openLogicalChannel() throws Exception;
}
