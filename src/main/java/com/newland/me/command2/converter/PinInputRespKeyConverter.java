package com.newland.me.command2.converter;

import com.newland.mtype.module.common.pin.PinInputRespKey;

/**
 * The key that ended PIN entry (confirm, cancel), one byte in declaration order.
 */
public class PinInputRespKeyConverter extends EnumConverter {

    public PinInputRespKeyConverter() {
        super(PinInputRespKey.class, new byte[][] {});
    }
}
