package com.newland.me.command.converter;

import com.newland.mtypex.codec.AbstractObjectCodec;

import java.util.Arrays;

/**
 * An enum constant by its code in the table, codes[i] standing for the i-th constant. An empty table
 * codes each constant as one byte, its position in the enum.
 */
public class EnumConverter extends AbstractObjectCodec {

    private final Class<? extends Enum> type;
    private final byte[][] codes;

    public EnumConverter(Class<? extends Enum> type, byte[][] codes) {
        this.type = type;
        Enum[] constants = type.getEnumConstants();
        if (codes.length == 0) {
            codes = new byte[constants.length][];
            for (int i = 0; i < constants.length; i++) {
                codes[i] = new byte[] {(byte) i};
            }
        }
        this.codes = codes;
    }

    @Override
    public Object parse(byte[] bytes, int startPos, int length) {
        byte[] code = Arrays.copyOfRange(bytes, startPos, startPos + length);
        for (int i = 0; i < codes.length; i++) {
            if (Arrays.equals(codes[i], code)) {
                return type.getEnumConstants()[i];
            }
        }
        throw new IllegalArgumentException("unknown " + type.getSimpleName() + " code " + Arrays.toString(code));
    }

    @Override
    public byte[] serialize(Object obj) {
        return codes[((Enum) obj).ordinal()].clone();
    }
}
