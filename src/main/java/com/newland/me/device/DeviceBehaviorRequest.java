/*
 * Turns a DeviceBehavior choice into a one-byte command value sent under code 0x1D 0x0B; the reply
 * declares no fields.
 */
package com.newland.me.device;

import com.newland.me.command.converter.IntConverter;
import com.newland.mtype.module.common.manage.DeviceBehavior;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 
 * 设备行为设置
 * 
 */
@CommandEntry(code = { 0x1D, 0xB }, responseType = DeviceBehaviorRequest.DeviceBehaviorResponse.class)
public class DeviceBehaviorRequest extends AbstractCommand {

	/** 行为指令 */
	@CommandField(index = 0, codec = IntConverter.class, name = "行为指示", maxLength = 1, minLength = 1)
	private int cmd;

	public DeviceBehaviorRequest(DeviceBehavior behavior) {
		// Maps CLOSE to 1, SLEEP to 2 and REBOOT to 3. A behavior with no case here leaves cmd at
		// its default of 0, and a null behavior throws NullPointerException at the switch.
		switch (behavior) {
		case CLOSE:
			this.cmd = 1;
			break;
		case SLEEP:
			this.cmd = 2;
			break;
		case REBOOT:
			this.cmd = 3;
			break;
		}
	}

	/**
	 * 
	 * 设备行为设置应答
	 * 
	 */
	@ResponseEntity
	public static class DeviceBehaviorResponse extends AbstractResponse {

	}
}
