package com.newland.me.command.converter;

import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.codec.AbstractObjectCodec;

/**
 * A phone number as BCD digits, an odd count led by a 0 digit (11 digits make 6 bytes).
 */
public class PhoneNumberCodec extends AbstractObjectCodec {

    @Override
    public Object parse(byte[] bytes, int startPos, int length) {
        byte[] part = new byte[length];
        System.arraycopy(bytes, startPos, part, 0, length);
        String digits = ISOUtils.hexString(part);
        int i = 0;
        if (i < digits.length() - 1 && digits.charAt(i) == '0') {
            i++;
        }
        return digits.substring(i);
    }

    @Override
    public byte[] serialize(Object obj) {
        String digits = (String) obj;
        return ISOUtils.hex2byte(digits.length() % 2 == 1 ? "0" + digits : digits);
    }
}
