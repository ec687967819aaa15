package com.newland.mtype.tlv;

import com.newland.mtype.util.ISOUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * A list of BER-TLV elements. Text values are hex digits (an odd count is led by a 0 digit).
 */
public class TLVPackage {

    private final List<TLVMsg> elements = new ArrayList<TLVMsg>();

    public void append(int tag, byte[] value) {
        elements.add(new SimpleTLVMsg(tag, value));
    }

    /** Appends the hex digits as the value's bytes. */
    public void append(int tag, String hexValue) {
        append(tag, ISOUtils.hex2byte(hexValue.length() % 2 == 1 ? "0" + hexValue : hexValue));
    }

    public TLVMsg getTLV(int tag) {
        for (TLVMsg msg : elements) {
            if (msg.getTag() == tag) {
                return msg;
            }
        }
        return null;
    }

    /** The value of the first element with the tag, as hex; null when there is none. */
    public String getString(int tag) {
        TLVMsg msg = getTLV(tag);
        return msg == null || msg.getValue() == null ? null : ISOUtils.hexString(msg.getValue());
    }

    public Enumeration<TLVMsg> elements() {
        return Collections.enumeration(elements);
    }

    public byte[] pack() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (TLVMsg msg : elements) {
            byte[] b = msg.pack();
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }

    /** Adds the elements of the BER-TLV data. */
    public void unpack(byte[] data) {
        int i = 0;
        while (data != null && i < data.length) {
            int tag = data[i++] & 0xFF;
            if ((tag & 0x1F) == 0x1F) {
                int b;
                do {
                    b = data[i++] & 0xFF;
                    tag = (tag << 8) | b;
                } while ((b & 0x80) != 0);
            }
            int len = data[i++] & 0xFF;
            if (len > 0x80) {
                int n = len & 0x7F;
                len = 0;
                for (int k = 0; k < n; k++) {
                    len = (len << 8) | (data[i++] & 0xFF);
                }
            }
            byte[] value = new byte[len];
            System.arraycopy(data, i, value, 0, len);
            i += len;
            append(tag, value);
        }
    }
}
