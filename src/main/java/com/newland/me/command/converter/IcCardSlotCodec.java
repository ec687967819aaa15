package com.newland.me.command.converter;

import com.newland.mtype.module.common.iccard.ICCardSlot;

/**
 * IC card slot, one byte in declaration order.
 */
public class IcCardSlotCodec extends EnumConverter {

    public IcCardSlotCodec() {
        super(ICCardSlot.class, new byte[][] {});
    }
}
