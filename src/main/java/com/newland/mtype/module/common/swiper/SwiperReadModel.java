package com.newland.mtype.module.common.swiper;

/**
 * Which magnetic tracks a swipe reads.
 */
public enum SwiperReadModel {
    READ_FIRST_TRACK, READ_SECOND_TRACK, READ_THIRD_TRACK
}
