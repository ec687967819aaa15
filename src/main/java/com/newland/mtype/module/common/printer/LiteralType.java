package com.newland.mtype.module.common.printer;

/**
 * Which characters a font setting applies to: Chinese or western.
 */
public enum LiteralType {
    CHINESE, WESTERN
}
