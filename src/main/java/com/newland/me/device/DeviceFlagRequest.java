/*
 * Sends two one-byte flags, one to run the burn-in and one to fetch the log, and receives up to
 * 300 bytes of reply data. The flags arrive as arrays and are stored by reference, so the caller's
 * arrays are what the fields hold.
 */
package com.newland.me.device;

import com.newland.me.command.converter.ByteArrayConverter;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 
 * 获取烤机标志位和获取日志
 * 
 */
@CommandEntry(code = { 0x1D, 0x37 }, responseType = com.newland.me.device.DeviceFlagRequest.DeviceFlagResponse.class)
public class DeviceFlagRequest extends AbstractCommand {

	/** 请求运行烤机标志位 */
	@CommandField(index = 0, codec = ByteArrayConverter.class, name = "运行烤机标志位", maxLength = 1, minLength = 1)
	byte[] runFlag;
	/** 获取日志标志位 */
	@CommandField(index = 1, codec = ByteArrayConverter.class, name = "获取日志标志位", maxLength = 1, minLength = 1)
	byte[] logFlag;

	// Each array should hold exactly one byte, because the annotations set both the minimum and
	// maximum length to one.
	public DeviceFlagRequest(byte[] runFlag, byte[] logFlag) {
		this.runFlag = runFlag;
		this.logFlag = logFlag;
	}

	@ResponseEntity
	public static class DeviceFlagResponse extends AbstractResponse {

		/** 回复数据 */
		@CommandField(index = 0, codec = ByteArrayConverter.class, name = "回复数据", maxLength = 300)
		byte[] responseData;

		/**
		 * 
		 * 设置回复数据API内部使用
		 * 
		 */
		public void setResponseData(byte[] responseData) {
			// Replaces the reply bytes with the given array, which is kept as passed and not
			// copied.
			this.responseData = responseData;
		}

		/**
		 * 
		 * 获取回复数据
		 * 
		 */
		public byte[] getResponseData() {
			return responseData;
		}

	}

}
