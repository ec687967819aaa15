package com.newland.mtypex.protocol;

/**
 * Where a value shorter than its fixed-length field sits; the rest is padding.
 */
public enum Alignment {
    LEFT, RIGHT
}
