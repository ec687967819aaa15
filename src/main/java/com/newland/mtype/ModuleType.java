package com.newland.mtype;

/**
 * Standard module types a device may offer.
 */
public enum ModuleType {
    COMMON_CARDPACKAGEMANAGE,
    COMMON_CARDREADER,
    COMMON_DEVICEMANAGER,
    COMMON_EMV,
    COMMON_HEALTHMANAGE,
    COMMON_ICCARD,
    COMMON_NCCARD,
    COMMON_PININPUT,
    COMMON_PRINTER,
    COMMON_QPBOC,
    COMMON_REMOTEMSGMANAGE,
    COMMON_SWIPER
}
