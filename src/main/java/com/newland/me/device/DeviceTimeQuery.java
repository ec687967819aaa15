/*
 * Asks the device for its clock with no request fields and receives the time as a Date, decoded by
 * DateCodec from a field fixed at 14 units. DeviceTimeSetRequest writes the clock using the same
 * codec and length.
 */
package com.newland.me.device;

import com.newland.me.command.converter.DateCodec;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

import java.util.Date;

/**
 * 设备时间查询
 * 
 */
@CommandEntry(code = { 0x1D, 0x05 }, responseType = DeviceTimeQuery.DeviceTimeQueryResponse.class)
public class DeviceTimeQuery extends AbstractCommand {

	@ResponseEntity
	public static class DeviceTimeQueryResponse extends AbstractResponse {

		/** 设备时间 */
		@CommandField(index = 0, codec = DateCodec.class, name = "时间", maxLength = 14, minLength = 14)
		private Date deviceDate;

		/**
		 * 获取时间
		 */
		public Date getDeviceDate() {
			// Returns the Date instance held by the reply, so any change the caller makes to it
			// also changes the reply.
			return deviceDate;
		}
	}
}
