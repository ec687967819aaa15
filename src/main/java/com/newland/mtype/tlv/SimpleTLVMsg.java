/*
 * Holds one tag and a byte value and encodes them as a BER-style tag-length-value record. setTag
 * and the two-argument constructor pass the tag through ISOUtils.toBERTLVTag before storing it,
 * while the no-argument constructor leaves it at zero. pack writes the stored tag's hex bytes,
 * then the length bytes from getL, then the value, in that order.
 */
package com.newland.mtype.tlv;

import com.newland.mtype.util.ISOUtils;

public class SimpleTLVMsg implements TLVMsg {
    private int tag;
    protected byte[] value;

    public SimpleTLVMsg() {
    }

    @Override
    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = ISOUtils.toBERTLVTag(tag);
    }

    @Override
    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    public SimpleTLVMsg(int tag, byte[] value) {
        setTag(tag);
        this.value = value;
    }

    /*
     * 获取终端命令格式中L部分
     */
    @Override
    public byte[] getL() {
        // A null value is encoded as one zero length byte. Lengths up to 0x7F take a single byte.
        // Longer ones take a lead byte of 0x80 plus the count of length bytes, then the length
        // big-endian: 200 gives 0x81 0xC8, and 300 gives 0x82 0x01 0x2C.
        byte[] Lbyte;
        if (value == null) {
            Lbyte = new byte[1];
            return Lbyte;
        }
        int len = value.length;
        int mark = 0;
        // Counts the significant bytes of the length; an empty value leaves mark at 0 and yields a
        // single 0x00 byte.
        while (len != 0) {
            len >>= 8;
            mark++;
        }
        if (mark <= 1 && value.length <= 0x7F) {
            Lbyte = new byte[1];
            Lbyte[0] = (byte) value.length;
        } else {
            Lbyte = new byte[mark + 1];
            Lbyte[0] = (byte) (mark | 0X80);
            int v = value.length;
            for (int i = 0; i < mark; i++) {
                Lbyte[mark - i] = (byte) (v & 0xFF);
                v >>= 8;
            }
        }
        return Lbyte;
    }

    @Override
    public byte[] pack() {
        byte[] tByte = ISOUtils.hex2byte(Integer.toHexString(tag));
        byte[] lvByte = getL();
        byte[] returnByte = null;
        // With no value the record is only the tag plus the single zero length byte.
        if (this.value != null) {
            returnByte = new byte[tByte.length + lvByte.length + this.value.length];

            System.arraycopy(tByte, 0, returnByte, 0, tByte.length);
            System.arraycopy(lvByte, 0, returnByte, tByte.length, lvByte.length);
            System.arraycopy(this.value, 0, returnByte, tByte.length + lvByte.length, this.value.length);
        } else {
            returnByte = new byte[tByte.length + lvByte.length];
            System.arraycopy(tByte, 0, returnByte, 0, tByte.length);
            System.arraycopy(lvByte, 0, returnByte, tByte.length, lvByte.length);
        }

        return returnByte;
    }

    @Override
    public String toHexString() {
        // Covers only the value bytes, not the tag or length.
        return ISOUtils.hexString(this.value);
    }

}
