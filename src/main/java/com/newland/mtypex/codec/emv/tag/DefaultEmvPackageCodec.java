package com.newland.mtypex.codec.emv.tag;

/**
 * The EMV package codec under the name the EMV module uses (see EmvPackageCodecImpl).
 */
public class DefaultEmvPackageCodec extends com.newland.mtypex.codec.tlv.emv.EmvPackageCodecImpl {
}
