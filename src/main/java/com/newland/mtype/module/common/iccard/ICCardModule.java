package com.newland.mtype.module.common.iccard;

import com.newland.mtype.Module;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The IC card module: powers a slot's card and exchanges APDUs with it.
 */
public interface ICCardModule extends Module {

    /** Powers the card on and returns its ATR, or null when no card answers. */
    byte[] powerOn(ICCardSlot slot, ICCardType type);

    void powerOff(ICCardSlot slot, ICCardType type);

    /** Sends one command APDU and returns the response with its status word. */
    byte[] call(ICCardSlot slot, ICCardType type, byte[] command, long timeout, TimeUnit unit);

    Map<ICCardSlot, ICCardSlotState> checkSlotsState();
}
