package com.newland.mtypex.link;

import com.newland.mtype.event.DeviceEvent;
import com.newland.mtypex.command.CommandResult;

/**
 * The answer to an asynchronously sent command, as the link received it.
 */
public class RawDeviceEvent implements DeviceEvent {

    private final CommandResult result;

    public RawDeviceEvent(CommandResult result) {
        this.result = result;
    }

    public CommandResult getResult() {
        return result;
    }
}
