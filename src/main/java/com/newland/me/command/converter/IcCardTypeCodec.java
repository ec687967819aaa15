package com.newland.me.command.converter;

import com.newland.mtype.module.common.iccard.ICCardType;

/**
 * IC card type, one byte in declaration order.
 */
public class IcCardTypeCodec extends EnumConverter {

    public IcCardTypeCodec() {
        super(ICCardType.class, new byte[][] {});
    }
}
