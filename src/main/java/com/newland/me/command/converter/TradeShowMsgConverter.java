package com.newland.me.command.converter;

import com.newland.mtype.module.common.swiper.TradeShowMsg;

/**
 * What the terminal shows during a trade, one byte in declaration order.
 */
public class TradeShowMsgConverter extends EnumConverter {

    public TradeShowMsgConverter() {
        super(TradeShowMsg.class, new byte[][] {});
    }
}
