package com.newland.me.command2.converter;

import com.newland.mtype.module.common.manage.UpdateAppRespCode;

/**
 * Answer code of an application update, one byte in declaration order.
 */
public class UpdateAppRespCodeConverter extends EnumConverter {

    public UpdateAppRespCodeConverter() {
        super(UpdateAppRespCode.class, new byte[][] {});
    }
}
