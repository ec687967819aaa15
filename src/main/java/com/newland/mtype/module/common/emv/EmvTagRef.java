package com.newland.mtype.module.common.emv;

/**
 * An EMV tag the SDK knows: its number, the package field it fills and that field's type.
 */
public class EmvTagRef {

    private final int tag;
    private final String name;
    private final Class<?> type;

    public EmvTagRef(int tag, String name, Class<?> type) {
        this.tag = tag;
        this.name = name;
        this.type = type;
    }

    public int getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public Class<?> getType() {
        return type;
    }
}
