package com.newland.me.command2.converter;

/**
 * An unsigned big-endian number (the same codec as com.newland.me.command.converter.IntConverter).
 */
public class IntConverter extends com.newland.me.command.converter.IntConverter {
}
