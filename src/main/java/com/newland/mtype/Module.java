package com.newland.mtype;

/**
 * A function module of a device (IC card reader, device manager, ...).
 */
public interface Module {
}
