/*
 * Requests the device state with no request fields; the reply decodes one byte through
 * IntConverter into an int state code.
 */
package com.newland.me.device;

import com.newland.me.command.converter.IntConverter;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 获取设备状态请求
 * 
 */
@CommandEntry(code = { 0x1D, 0x08 }, responseType = DeviceStateQuery.DeviceStateResponse.class)
public class DeviceStateQuery extends AbstractCommand {

	@ResponseEntity
	public static class DeviceStateResponse extends AbstractResponse {

		/** 设备状态 */
		@CommandField(index = 0, codec = IntConverter.class, name = "状态", maxLength = 1, minLength = 1)
		private int state;

		/**
		 * 获取设备状态
		 * 
		 * @return 设备状态
		 */
		public int getState() {
			// Returns the decoded code unchanged, since nothing here maps it to a named state.
			return state;
		}
	}
}
