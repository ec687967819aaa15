/*
 * Holds the byte codes that commands and responses carry in their first byte, the payload length
 * limits used by SharkeyCmd.encode, and a set of version strings. CmdTransceiver and
 * SharkeyCmdResp compare packets against some of these codes.
 */
package com.garbebex.sharkey.command;

public class CmdCode {


    public static final byte CMD_CODE_00 = (byte) 0x00;
    public static final byte CMD_CODE_01 = (byte) 0x01;
    public static final byte CMD_CODE_PV = (byte) 0x02;
    public static final byte CMD_CODE_SET_TIME = (byte) 0x03;
    public static final byte CMD_CODE_STEPS = (byte) 0x05;
    public static final byte CMD_CODE_TIMEoUT_NOTIFICATION_DETERMINED = (byte) 0x06;
    /**
     * When a reply with this code comes back with pairId 0, dispatchResponse still pairs it,
     * copying the waiting command's type into the reply's pairId.
     */
    public static final byte CMD_CODE_HEALTHVAL = (byte) 0x08;
    public static final byte CMD_CODE_DFU_LOG = (byte) 0x0A;
    public static final byte CMD_CODE_CORE_BOND = (byte) 0x0C;
    public static final byte CMD_CODE_IMPORTANT_NOTIFICATION_DETERMINED = (byte) 0x10;
    public static final byte CMD_CODE_OTA_UPGRADE = (byte) 0x14;
    public static final byte CMD_CODE_OTA_STATUS = (byte) 0x16;
    public static final byte CMD_CODE_PAIRING_CANCEL = (byte) 0x17;

    public static final byte CMD_CODE_GET_SPORT_DATA = (byte) 0x1E;
    public static final byte CMD_CODE_19 = 0x19;
    public static final byte CMD_CODE_20 = 0x20;
    public static final byte CMD_CODE_1A = 0x1A;
    public static final byte CMD_CODE_1B = 0x1B;
    public static final byte CMD_CODE_1D = 0x1D;
    public static final byte CMD_CODE_1F = 0x1F;
    public static final byte CMD_CODE_25 = 0x25;
    public static final byte CMD_CODE_57 = 0x57;
    public static final byte CMD_CODE_77 = 0x77;
    /**
     * When a reply's code differs from the waiting command's code, this is the only code that
     * dispatchResponse still lets through to pairing.
     */
    public static final byte CMD_CODE_88 = (byte) 0x88;
    /**
     * SharkeyCmdResp.parse compares a packet's status byte with this value to detect an extended
     * two-byte length prefix.
     */
    public static final byte CMD_CODE_FF = (byte) 0xFF;


    /**
     * In SharkeyCmd.encode, payloads shorter than this (at most 254 bytes) get a one-byte length,
     * so a 255-byte payload takes the extended form.
     */
    public final static int MAX_UNSIGNED_BYTE = 0xff;
    /**
     * Equals 268 in decimal. SharkeyCmd.encode rejects any payload longer than this.
     */
    public final static int MAX_EXT_LEN = 0x10C;
    public static final String VERSION_167 = "1.67";
    public static final String VERSION_170 = "1.70";
    public static final String VERSION_171 = "1.71";
    public static final String VERSION_172 = "1.72";
    /**
     * Holds the same text as VERSION_172, so a string comparison cannot tell the two apart.
     */
    public static final String VERSION_172_ALT = "1.72";


}
