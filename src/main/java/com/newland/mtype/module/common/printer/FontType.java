package com.newland.mtype.module.common.printer;

/**
 * Character size of a font setting.
 */
public enum FontType {
    NORMAL, DOUBLE
}
