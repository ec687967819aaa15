package com.newland.me.command.converter;

import com.newland.mtypex.codec.AbstractObjectCodec;

/**
 * An unsigned big-endian number; written in as few bytes as it needs (the packer fills the field).
 */
public class IntConverter extends AbstractObjectCodec {

    @Override
    public Object parse(byte[] bytes, int startPos, int length) {
        int value = 0;
        for (int i = startPos; i < startPos + length; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    @Override
    public byte[] serialize(Object obj) {
        int value = ((Number) obj).intValue();
        int n = 1;
        while (n < 4 && (value >>> (8 * n)) != 0) {
            n++;
        }
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            out[n - 1 - i] = (byte) (value >>> (8 * i));
        }
        return out;
    }
}
