/*
 * Sends a new device time as a Date, encoded by DateCodec into a field fixed at 14 units, and
 * expects a reply with no fields. It mirrors DeviceTimeQuery, which reads the clock with the same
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
 * 设置设备时间请求
 * 
 */
@CommandEntry(code = { 0x1D, 0x04 }, responseType = DeviceTimeSetRequest.DeviceTimeSetResponse.class)
public class DeviceTimeSetRequest extends AbstractCommand {

	@CommandField(index = 0, codec = DateCodec.class, name = "时间", maxLength = 14, minLength = 14)
	private Date deviceDate;

	// The Date is stored by reference, so a later change to it changes the value this request
	// holds.
	public DeviceTimeSetRequest(Date deviceDate) {
		this.deviceDate = deviceDate;
	}

	@ResponseEntity
	public static class DeviceTimeSetResponse extends AbstractResponse {

	}
}
