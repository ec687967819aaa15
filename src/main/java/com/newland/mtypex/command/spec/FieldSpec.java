package com.newland.mtypex.command.spec;

import com.newland.mtypex.codec.ObjectCodec;

import java.lang.reflect.Field;

/**
 * One field of a message as its annotation declares it: position, lengths, codec, and how a
 * shorter value fills a fixed-length field.
 */
public class FieldSpec {

    private final Field field;
    private final String name;
    private final int index;
    private final int maxLength;
    private final int minLength;
    private final ObjectCodec codec;
    private final boolean rightAligned;
    private final byte padding;

    public FieldSpec(Field field, String name, int index, int maxLength, int minLength, ObjectCodec codec,
                     boolean rightAligned, byte padding) {
        this.field = field;
        this.name = name;
        this.index = index;
        this.maxLength = maxLength;
        this.minLength = minLength;
        this.codec = codec;
        this.rightAligned = rightAligned;
        this.padding = padding;
        field.setAccessible(true);
    }

    public Field getField() {
        return field;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    /** The field's length when minimum and maximum agree; 0 for a variable-length field. */
    public int getFixedLength() {
        return minLength == maxLength ? maxLength : 0;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public ObjectCodec getCodec() {
        return codec;
    }

    public boolean isRightAligned() {
        return rightAligned;
    }

    public byte getPadding() {
        return padding;
    }
}
