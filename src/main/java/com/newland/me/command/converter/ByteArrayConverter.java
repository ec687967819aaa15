package com.newland.me.command.converter;

import com.newland.mtypex.codec.AbstractObjectCodec;

import java.util.Arrays;

/**
 * Bytes as they are.
 */
public class ByteArrayConverter extends AbstractObjectCodec {

    @Override
    public Object parse(byte[] bytes, int startPos, int length) {
        return Arrays.copyOfRange(bytes, startPos, startPos + length);
    }

    @Override
    public byte[] serialize(Object obj) {
        return (byte[]) obj;
    }
}
