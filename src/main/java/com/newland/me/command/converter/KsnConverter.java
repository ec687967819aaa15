package com.newland.me.command.converter;

import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.codec.AbstractObjectCodec;

/**
 * Bytes shown as upper-case hex text (KSN, BCD account number, YYMM date).
 */
public class KsnConverter extends AbstractObjectCodec {

    @Override
    public Object parse(byte[] bytes, int startPos, int length) {
        byte[] part = new byte[length];
        System.arraycopy(bytes, startPos, part, 0, length);
        return ISOUtils.hexString(part);
    }

    @Override
    public byte[] serialize(Object obj) {
        return ISOUtils.hex2byte((String) obj);
    }
}
