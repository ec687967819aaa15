package com.newland.me.command.converter;

import com.newland.mtypex.codec.AbstractObjectCodec;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A time as 14 ASCII digits, yyyyMMddHHmmss.
 */
public class DateCodec extends AbstractObjectCodec {

    private static final String PATTERN = "yyyyMMddHHmmss";

    @Override
    public Object parse(byte[] bytes, int startPos, int length) throws Exception {
        return new SimpleDateFormat(PATTERN, Locale.US).parse(new String(bytes, startPos, length, "US-ASCII"));
    }

    @Override
    public byte[] serialize(Object obj) throws Exception {
        return new SimpleDateFormat(PATTERN, Locale.US).format((Date) obj).getBytes("US-ASCII");
    }
}
