package com.newland.me.command.converter;

import com.newland.mtype.module.common.manage.FileType;

/**
 * File type, one byte in declaration order.
 */
public class FileTypeConverter extends EnumConverter {

    public FileTypeConverter() {
        super(FileType.class, new byte[][] {});
    }
}
