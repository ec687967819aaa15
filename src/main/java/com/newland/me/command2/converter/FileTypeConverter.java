package com.newland.me.command2.converter;

/**
 * File type (the same codec as com.newland.me.command.converter.FileTypeConverter).
 */
public class FileTypeConverter extends com.newland.me.command.converter.FileTypeConverter {
}
