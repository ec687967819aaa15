package com.newland.mtypex.command;

/**
 * Where a value shorter than its fixed-length field sits; the rest is padding.
 */
public enum Alignment {
    LEFT, RIGHT
}
