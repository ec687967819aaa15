package com.newland.me.command.converter;

import com.newland.mtypex.codec.AbstractObjectCodec;

import java.nio.charset.Charset;

/**
 * Text in GBK; trailing zero bytes and spaces of a fixed-length field are not part of it.
 */
public class StringConverter extends AbstractObjectCodec {

    private static final Charset GBK = Charset.forName("GBK");

    @Override
    public Object parse(byte[] bytes, int startPos, int length) {
        int end = startPos + length;
        while (end > startPos && (bytes[end - 1] == 0 || bytes[end - 1] == ' ')) {
            end--;
        }
        return new String(bytes, startPos, end - startPos, GBK);
    }

    @Override
    public byte[] serialize(Object obj) {
        return ((String) obj).getBytes(GBK);
    }
}
