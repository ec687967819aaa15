package com.newland.me.command2.converter;

import com.newland.mtype.module.common.manage.UpdateAppState;

/**
 * Stage of an application update, one byte in declaration order.
 */
public class UpdateAppStateConverter extends EnumConverter {

    public UpdateAppStateConverter() {
        super(UpdateAppState.class, new byte[][] {});
    }
}
