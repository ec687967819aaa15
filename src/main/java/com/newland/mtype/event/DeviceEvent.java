package com.newland.mtype.event;

/**
 * Something a device reports to the application.
 */
public interface DeviceEvent {
}
