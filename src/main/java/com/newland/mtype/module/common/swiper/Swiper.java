package com.newland.mtype.module.common.swiper;

import com.newland.mtype.Module;

/**
 * The magnetic stripe reader module.
 */
public interface Swiper extends Module {

    /** Reads the chosen tracks of the card swiped next; panShieldCode masks the account number. */
    ReadSwiperResult readTrack(SwiperReadModel[] model, byte[] panShieldCode);
}
