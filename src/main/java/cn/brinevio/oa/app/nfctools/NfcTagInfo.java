/*
 * Mutable holder for what was read from one tag: serial number, type and data format strings,
 * capacity and used size, the writable and lockable flags, the parsed Message and the raw bytes.
 * Fields stay at null, 0 or false until their setter is called.
 */
package cn.brinevio.oa.app.nfctools;

import org.ndeftools.Message;

public class NfcTagInfo {
    private String serialNumber;
    private String type;
    private String dataFormat;
    private int maxSize;
    private int usedSize;
    /**
     * Only written through its setter and read back in toString; there is no getter for it.
     */
    private boolean canMakeReadOnly;
    private boolean writeable;
    private Message message;
    /**
     * Raw tag bytes; the getter hands back this same array reference, and toString leaves it out.
     */
    private byte[] data;

    public String getDataFormat() {
        return dataFormat;
    }

    public void setDataFormat(String dataFormat) {
        this.dataFormat = dataFormat;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getUsedSize() {
        return usedSize;
    }

    public void setUsedSize(int usedSize) {
        this.usedSize = usedSize;
    }

    public void setCanMakeReadOnly(boolean canMakeReadOnly) {
        this.canMakeReadOnly = canMakeReadOnly;
    }

    public boolean isWriteable() {
        return writeable;
    }

    public void setWriteable(boolean isWriteable) {
        this.writeable = isWriteable;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints every field except data; the message part relies on Message's own toString.
        return "NfcTagInfo [serialNumber=" + serialNumber + ", type=" + type
                + ", dataFormat=" + dataFormat + ", maxSize=" + maxSize
                + ", usedSize=" + usedSize + ", canMakeReadOnly="
                + canMakeReadOnly + ", isWriteable=" + writeable
                + ", message=" + message + "]";
    }
}
