package com.newland.mtype.log;

/**
 * Hands out a logger per class.
 */
public class DeviceLoggerFactory {

    public static DeviceLogger getLogger(Class<?> cls) {
        return new DeviceLogger(cls.getSimpleName());
    }
}
