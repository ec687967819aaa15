package com.newland.me.command2.converter;

import com.newland.mtype.module.common.manage.ProductID;

/**
 * Product id, two bytes: 00 01 for the first product, FF FF for an unknown one. fromBytes is the name DeviceInfoQuery reads it
 * under.
 */
public class ProductIdSerializer extends EnumConverter {

    public ProductIdSerializer() {
        super(ProductID.class, new byte[][] {{0, 1}, {(byte) 0xFF, (byte) 0xFF}});
    }

    public Object fromBytes(byte[] bytes, int startPos, int length) {
        return parse(bytes, startPos, length);
    }
}
