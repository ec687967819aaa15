package com.newland.mtype.module.common.printer;

/**
 * Which dimension of the characters a font setting changes.
 */
public enum FontSettingScope {
    WIDTH, HEIGHT
}
