package com.newland.me.command2.converter;

/**
 * One byte (the same codec as com.newland.me.command.converter.ByteConverter).
 */
public class ByteConverter extends com.newland.me.command.converter.ByteConverter {
}
