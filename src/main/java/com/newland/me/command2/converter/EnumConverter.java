package com.newland.me.command2.converter;

/**
 * An enum constant by its code in the table (the same codec as
 * com.newland.me.command.converter.EnumConverter).
 */
public class EnumConverter extends com.newland.me.command.converter.EnumConverter {

    public EnumConverter(Class<? extends Enum> type, byte[][] codes) {
        super(type, codes);
    }
}
