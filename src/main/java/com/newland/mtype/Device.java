package com.newland.mtype;

/**
 * A connected device and its modules.
 */
public interface Device {

    /** The device's module of this standard type, or null when it has none. */
    Module getStandardModule(ModuleType type);

    /** Closes the connection to the device. */
    void destroy();

    boolean isAlive();
}
