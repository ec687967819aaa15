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

    /** Sets the card type the slot talks to. */
    void setICCardType(ICCardSlot slot, ICCardType type);

    /** Authorises the phone (number, IMSI, device serial number) to use the card. */
    void authority(String phone, String imsi, String sn);

    /** Withdraws the authorisation given by authority. */
    void unbundling();
}
