package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.Module;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.swiper.TradeShowMsg;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/**
 * The card reader module: opens the chosen readers (swiper, IC card) for one card and reports which
 * one the card came through.
 */
public interface CardReader extends Module {

    void openCardReader(ModuleType[] supportModuleTypes, long timeToWait, TimeUnit timeUnit, TradeShowMsg tradeShowMsg,
                        String profile, BigDecimal amount, String inputAmountPrmpt,
                        DeviceEventListener<OpenCardReaderEvent> listener);

    void cancelCardRead();

    /** The readers the last card came through; null until a read reports them. */
    ModuleType[] getLastReaderTypes();

    ModuleType[] getSupportCardReaderModule();
}
