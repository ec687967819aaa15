package com.newland.me.command2.converter;

/**
 * GBK text (the same codec as com.newland.me.command.converter.StringConverter).
 */
public class StringConverter extends com.newland.me.command.converter.StringConverter {
}
