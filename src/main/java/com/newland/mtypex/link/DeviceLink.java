package com.newland.mtypex.link;

import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.command.CommandRequest;
import com.newland.mtypex.command.CommandResult;

import java.util.concurrent.TimeUnit;

/**
 * The transport to a connected device: sends a command and returns (or reports, as a
 * RawDeviceEvent) its answer.
 */
public interface DeviceLink {

    /** Waits for the answer within the link's default time. */
    CommandResult execute(CommandRequest request);

    CommandResult execute(CommandRequest request, long timeout, TimeUnit unit);

    /** Returns at once; the answer arrives as a RawDeviceEvent. */
    void execute(CommandRequest request, long timeout, TimeUnit unit, DeviceEventListener<DeviceEvent> listener);

    void execute(CommandRequest request, DeviceEventListener<DeviceEvent> listener);

    void destroy();

    boolean isAlive();
}
