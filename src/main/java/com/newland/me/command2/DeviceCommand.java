/*
 * Command with no request fields of its own, identified only by the command code on the class;
 * CardReaderRequest returns a new one from getLinkedCommand. Its reply type,
 * DeviceCommandResponse, declares no fields except serialVersionUID.
 */
package com.newland.me.command2;

import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * device command Class<br>
 */
@CommandEntity(code = {0x1D, 0x08}, responseClass = DeviceCommand.DeviceCommandResponse.class)
public class DeviceCommand extends AbstractCommand {
	
	@ResponseEntity
	public static final class DeviceCommandResponse extends CommandResponse {
		private static final long serialVersionUID = -4351088268290398302L;
	}
}
