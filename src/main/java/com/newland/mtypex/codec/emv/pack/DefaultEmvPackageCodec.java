package com.newland.mtypex.codec.emv.pack;

/**
 * The EMV package codec under the name the TLV requests use (see EmvPackageCodecImpl).
 */
public class DefaultEmvPackageCodec extends com.newland.mtypex.codec.tlv.emv.EmvPackageCodecImpl {
}
