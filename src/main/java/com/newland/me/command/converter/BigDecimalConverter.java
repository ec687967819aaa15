package com.newland.me.command.converter;

import com.newland.mtypex.codec.AbstractObjectCodec;

import java.math.BigDecimal;

/**
 * An amount in yuan, sent as the ASCII digits of its cents ("12.34" goes as "1234").
 */
public class BigDecimalConverter extends AbstractObjectCodec {

    @Override
    public Object parse(byte[] bytes, int startPos, int length) throws Exception {
        return new BigDecimal(new String(bytes, startPos, length, "US-ASCII").trim()).movePointLeft(2);
    }

    @Override
    public byte[] serialize(Object obj) throws Exception {
        return ((BigDecimal) obj).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString().getBytes("US-ASCII");
    }
}
