package com.newland.me.command.converter;

import com.newland.mtypex.codec.AbstractObjectCodec;

/**
 * One byte.
 */
public class ByteConverter extends AbstractObjectCodec {

    @Override
    public Object parse(byte[] bytes, int startPos, int length) {
        return bytes[startPos];
    }

    @Override
    public byte[] serialize(Object obj) {
        return new byte[] {(Byte) obj};
    }
}
