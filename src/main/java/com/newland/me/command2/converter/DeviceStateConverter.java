package com.newland.me.command2.converter;

import com.newland.mtype.DeviceState;

/**
 * Device state, one byte in declaration order.
 */
public class DeviceStateConverter extends EnumConverter {

    public DeviceStateConverter() {
        super(DeviceState.class, new byte[][] {});
    }
}
