package com.newland.me.command.converter;

import com.newland.mtype.module.common.manage.FileOperateType;

/**
 * File operation (delete, read), one byte in declaration order.
 */
public class FileOperateTypeCodec extends EnumConverter {

    public FileOperateTypeCodec() {
        super(FileOperateType.class, new byte[][] {});
    }
}
