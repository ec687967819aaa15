package com.newland.me.command.converter;

import com.newland.mtype.module.common.swiper.SwipRespCode;

/**
 * The swipe answer code (success, fail), one byte in declaration order.
 */
public class StringUtils2 extends EnumConverter {

    public StringUtils2() {
        super(SwipRespCode.class, new byte[][] {});
    }
}
