package com.newland.me.command2.converter;

/**
 * Bytes as hex text (the same codec as com.newland.me.command.converter.KsnConverter).
 */
public class KsnConverter extends com.newland.me.command.converter.KsnConverter {
}
