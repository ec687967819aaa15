/*
 * Sets three device timeouts, for standby, sleep and shutdown, by turning each integer into a
 * two-byte field in the order given by indices 0 to 2. The reply declares no fields.
 */
package com.newland.me.device;

import com.newland.me.command.converter.ByteArrayConverter;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 休眠时长设置请求
 * 
 */
@CommandEntry(code = { 0x1D, 0x26 }, responseType = SleepTimeRequest.SleepTimeResponse.class)
public class SleepTimeRequest extends AbstractCommand {

	/** 待机时长 */
	@CommandField(index = 0, codec = ByteArrayConverter.class, name = "待机时长", maxLength = 2, minLength = 2)
	byte[] standbyTime;
	/** 休眠时长 */
	@CommandField(index = 1, codec = ByteArrayConverter.class, name = "休眠时长", maxLength = 2, minLength = 2)
	byte[] sleepTime;
	/** 关机时长 */
	@CommandField(index = 2, codec = ByteArrayConverter.class, name = "关机时长", maxLength = 2, minLength = 2)
	byte[] shutdownTime;

	// Passes each value through ISOUtils.intToBytes with a length of 2, so each array matches its
	// field's fixed two-byte length. No unit or range check is done here.
	public SleepTimeRequest(int standbyTime, int sleepTime, int shutdownTime) {
		this.standbyTime = ISOUtils.intToBytes(standbyTime, 2, true);
		this.sleepTime = ISOUtils.intToBytes(sleepTime, 2, true);
		this.shutdownTime = ISOUtils.intToBytes(shutdownTime, 2, true);
	}

	/**
	 * 
	 * 休眠时长设置应答
	 * 
	 */
	@ResponseEntity
	public static class SleepTimeResponse extends AbstractResponse {

	}

}
