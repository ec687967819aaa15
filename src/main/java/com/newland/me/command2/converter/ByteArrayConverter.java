package com.newland.me.command2.converter;

/**
 * Bytes as they are (the same codec as com.newland.me.command.converter.ByteArrayConverter).
 */
public class ByteArrayConverter extends com.newland.me.command.converter.ByteArrayConverter {
}
