package com.newland.mtype.module.common.emv;

/**
 * The card data an EMV transaction reads: account number, expiry, sequence number and the
 * terminal's serial number.
 */
public class EmvCardInfo extends AbstractEmvPackage {

    @EmvTagDefined(tag = 0x5A)
    private String cardNo;

    @EmvTagDefined(tag = 0x5F24)
    private String cardExpirationDate;

    @EmvTagDefined(tag = 0x5F34)
    private int cardSequenceNumber;

    @EmvTagDefined(tag = 0x9F1E)
    private byte[] interfaceDeviceSerialNumber;

    public String getCardNo() {
        return cardNo;
    }

    public String getCardExpirationDate() {
        return cardExpirationDate;
    }

    public int getCardSequenceNumber() {
        return cardSequenceNumber;
    }

    public byte[] getInterface_device_serial_number() {
        return interfaceDeviceSerialNumber;
    }
}
