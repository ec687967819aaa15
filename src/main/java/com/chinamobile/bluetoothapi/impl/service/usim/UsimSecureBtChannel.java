/*
 * Drives a card in the IC1 slot of the device given by the connection manager as an APDU channel,
 * implementing the transport hooks of ApduChannelBase. Every operation fetches the IC card module
 * anew from the connected device, so no module handle is kept between calls. Opening the secure
 * channel powers the card on and stores its ATR. Logical channels are opened with MANAGE CHANNEL
 * and then used for SELECT by AID, and closing powers the card off. Raw commands go through the
 * module with a six-second timeout, and failures are turned into ApduException.
 */
package com.chinamobile.bluetoothapi.impl.service.usim;

import android.content.Context;

import com.chinamobile.bluetoothapi.impl.service.ApduChannelBase;
import com.chinamobile.bluetoothapi.impl.service.ApduException;
import com.newland.me.ConnUtils;
import com.newland.me.DeviceConnManager;
import com.newland.mtype.Device;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.iccard.ICCardModule;
import com.newland.mtype.module.common.iccard.ICCardSlot;
import com.newland.mtype.module.common.iccard.ICCardSlotState;
import com.newland.mtype.module.common.iccard.ICCardType;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

public final class UsimSecureBtChannel extends ApduChannelBase {
    /**
     * Slot and card type used for power on and off, slot-state checks and every command sent by
     * sendIcCommand.
     */
    private static final ICCardSlot slot = ICCardSlot.IC1;
    private static final ICCardType cardType = ICCardType.CPUCARD;
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(UsimSecureBtChannel.class);
    private DeviceConnManager connManager = ConnUtils.getDeviceManager();
    /**
     * ATR from the last successful power-on; null until powerOnCard or getAtr gets one.
     */
    private byte[] atr;
    private Context context;


    public UsimSecureBtChannel(Context context) {
        super("USIM : SECURE BT", context);
        this.context = context;
    }

    /**
     * Sends one raw APDU and returns the card's reply including its status word. A failure inside
     * the call is logged and reported as null rather than thrown, so callers must check for null.
     * An IOException from getIcCardModule is raised before the try and still propagates.
     */
    private byte[] sendIcCommand(byte[] cmd) throws Exception {
        byte[] ret = null;
        ICCardModule iccModule = getIcCardModule();
        try {
            logger.debug("-------------------send IC command:" + Dump.getHexDump(cmd));
            ret = iccModule.call(slot, cardType, cmd, 6L, TimeUnit.SECONDS);
            logger.debug("-------------------receive IC command:" + Dump.getHexDump(ret));
        } catch (Exception e) {
            logger.error("send IC command failed!", e);
            ret = null;
        }
        return ret;
    }

    /**
     * Throws IOException when the connection manager has no device, so every caller fails the same
     * way when nothing is connected.
     */
    private ICCardModule getIcCardModule() throws IOException {
        Device device = connManager.getDevice();
        if (device == null) {
            throw new IOException("device should not be connected!");
        }
        return (ICCardModule) device.getStandardModule(
                ModuleType.COMMON_ICCARD);
    }

    private void powerOffCard() throws Exception {
        ICCardModule iccModule = getIcCardModule();
        iccModule.powerOff(slot, cardType);
    }

    /**
     * Caches the ATR in atr and returns false when the module gives no ATR.
     */
    private boolean powerOnCard() throws Exception {
        ICCardModule iccModule = getIcCardModule();
        atr = iccModule.powerOn(slot, cardType);
        return (atr != null);
    }

    /**
     * True only when the slot-state map marks IC1 as CARD_POWERED; a missing entry gives null and
     * so false.
     */
    private boolean isCardPowered() throws Exception {
        ICCardModule iccModule = getIcCardModule();
        Map<ICCardSlot, ICCardSlotState> stMap = iccModule
                .checkSlotsState();
        ICCardSlotState st = stMap.get(slot);
        return (ICCardSlotState.CARD_POWERED == st);
    }

    @Override
    protected void closeChannel(int channelNumber) throws ApduException {
        // Channel 0 is the basic channel, so only channels above 0 get MANAGE CHANNEL close (P1
        // 0x80, P2 the channel number).
        if (channelNumber > 0) {
            exchangeApdu(new byte[] {0x00, 0x70, (byte) 0x80, (byte) channelNumber}, 2, 0x9000, 0xFFFF, "MANAGE CHANNEL");
        }
    }

    @Override
    protected int selectAidWithRetry(byte[] aid) throws Exception {
        int logicalChannel = openLogicalChannel();
        ICCardModule iccModule = getIcCardModule();
        if (aid == null) {
            throw new NullPointerException("aid must not be null");
        }
        selectResponse = null;
        byte[] cmd;
        // A one-byte AID {0} means SELECT with no data: a 5-byte header whose P2 and fifth byte
        // stay 0. Otherwise the command is header, AID and a trailing Le of 0; a 7-byte AID gives
        // 13 bytes.
        if (Arrays.equals(aid, new byte[] {
                0
        })) {
            cmd = new byte[5];
        } else {
            byte[] tempCmd = new byte[aid.length + 5 + 1];
            cmd = tempCmd;
        }

        // SELECT by AID on the logical channel (extended CLA for channels above 3)
        cmd[0x00] = (byte) logicalChannel;
        // Channels 1 to 3 sit directly in the low CLA bits; higher ones use 0x40 plus (channel
        // minus 4), so channel 5 gives CLA 0x41.
        if (logicalChannel > 3) {
            cmd[0x00] = (byte) (0x40 | (logicalChannel - 4));
        }
        cmd[0x01] = (byte) 0xA4;
        cmd[0x02] = (byte) 0x04;

        if (!Arrays.equals(aid, new byte[] {
                0
        })) {

            // Lc is the AID length and the AID starts at offset 5; P2 stays 0.
            cmd[0x04] = (byte) aid.length;
            System.arraycopy(aid, 0x00, cmd, 0x05, aid.length);
            System.arraycopy(new byte[] {
                0
            }, 0x00, cmd, cmd.length - 1, 0x01);
        }

        try {
            selectResponse = exchangeApdu(cmd, 2, 0x9000, 0xFFFF, "SELECT");
        } catch (ApduException ex) {
            logger.debug("");
            byte[] retVal = iccModule.call(ICCardSlot.SE,
                    ICCardType.CPUCARD, ISOUtils.hex2byte(""), 3L,
                    TimeUnit.SECONDS);
            // A reply shorter than two bytes has no status word, so the retry is abandoned.
            if (retVal.length < 2) {
                closeChannel(logicalChannel);
                throw new NoSuchElementException(ex.getMessage());
            } else {
                byte[] retCode = new byte[2];
                // The last two bytes are SW1 SW2; only 9000 allows the second SELECT.
                System.arraycopy(retVal, retVal.length - 2, retCode, 0, 2);
                logger.debug(""
                        + ISOUtils.hexString(retCode));
                if (!"9000".equals(ISOUtils.hexString(retCode))) {
                    closeChannel(logicalChannel);
                    throw new NoSuchElementException(ex.getMessage());
                } else {
                    try {
                        selectResponse = exchangeApdu(cmd, 2, 0x9000, 0xFFFF, "SELECT");
                    } catch (Exception e) {
                        closeChannel(logicalChannel);
                        throw new NoSuchElementException(ex.getMessage());
                    }
                }
            }
        }
        return logicalChannel;
    }

    @Override
    protected int selectAid(byte[] aid) throws Exception {
        int logicalChannel = openLogicalChannel();
        if (aid == null) {
            throw new NullPointerException("aid must not be null");
        }
        selectResponse = null;
        byte[] cmd;
        if (Arrays.equals(aid, new byte[] {
                0
        })) {
            cmd = new byte[5];
        } else {
            byte[] tempCmd = new byte[aid.length + 5 + 1];
            cmd = tempCmd;
        }

        cmd[0x00] = (byte) logicalChannel;
        if (logicalChannel > 3) {
            cmd[0x00] = (byte) (0x40 | (logicalChannel - 4));
        }
        cmd[0x01] = (byte) 0xA4;
        cmd[0x02] = (byte) 0x04;

        if (!Arrays.equals(aid, new byte[] {
                0
        })) {

            cmd[0x04] = (byte) aid.length;
            System.arraycopy(aid, 0x00, cmd, 0x05, aid.length);
            System.arraycopy(new byte[] {
                0
            }, 0x00, cmd, cmd.length - 1, 0x01);
        }

        try {
            selectResponse = exchangeApduDirect(cmd, 2, 0x9000, 0xFFFF, "SELECT");
        } catch (ApduException ex) {
            closeChannel(logicalChannel);
            throw new NoSuchElementException(ex.getMessage());
        }
        return logicalChannel;
    }

    @Override
    public byte[] getAtr() {
        if (atr == null) {
            ICCardModule iccModule = null;
            try {
                iccModule = getIcCardModule();
                atr = iccModule.powerOn(slot, cardType);
            } catch (Exception e) {
            } finally {
                if (iccModule != null) {
                    iccModule.powerOff(slot, cardType);
                }
            }
        }
        return atr;
    }

    @Override
    protected byte[] transmit(byte[] cmd) throws ApduException {
        try {
            byte[] ret = sendIcCommand(cmd);
            if (ret == null) {
                throw new ApduException("transmit failed");
            }
            return ret;
        } catch (Exception e) {
            throw new ApduException("transmit failed");
        }
    }

    @Override
    public boolean isCardPresent() throws ApduException {
        boolean ret = false;
        try {
            ret = isCardPowered();
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    @Override
    protected void openSecureChannel() throws ApduException {
        try {
            if (powerOnCard() == false) {
                throw new ApduException("");
            }
        } catch (Exception e) {
            throw new ApduException("open SE failed", e);
        }
        atrReceived = true;
        seOpen = true;
    }

    @Override
    protected void closeSecureChannel() throws ApduException {
        try {
            powerOffCard();
        } catch (Exception e) {
            return;
        } finally {
            seOpen = false;
        }
    }

    @Override
    protected int openLogicalChannel() throws Exception {
        selectResponse = null;
        byte[] cmd = new byte[] {0x00, 0x70, 0x00, 0x00, 0x01};
        byte[] response = exchangeApdu(cmd, 3, 0x9000, 0xFFFF, "MANAGE CHANNEL");
        if (response.length != 0x03) {
            throw new MissingResourceException(
                    "unsupported MANAGE CHANNEL response data", "", "");
        }
        int logicalChannel = response[0] & 0x00FF;
        // 19 is the highest channel the extended CLA can encode: 0x40 | (19 - 4) = 0x4F.
        if ((logicalChannel == 0x00) || (logicalChannel > 19)) {
            throw new MissingResourceException(
                    "invalid logical channel number returned", "", "");
        }
        return logicalChannel;
    }
}
