package com.newland.me.command2.converter;

import com.newland.mtype.module.common.manage.ManufacturerId;

/**
 * Manufacturer id, two bytes: 00 01 for the first manufacturer, 00 02 for the second, and so on.
 */
public class ManufacturerIdConverter extends EnumConverter {

    public ManufacturerIdConverter() {
        super(ManufacturerId.class, new byte[][] {{0, 1}, {0, 2}, {0, 3}, {0, 4}});
    }
}
