package com.newland.mtype.tlv;

/**
 * One tag-length-value element.
 */
public interface TLVMsg {

    int getTag();

    /** The length part in BER form. */
    byte[] getL();

    byte[] getValue();

    /** Tag, length and value as bytes. */
    byte[] pack();

    /** The value as upper-case hex. */
    String toHexString();
}
