/*
 * Sends a 32-byte block under command code 0x1D 0x31 and reads back one status byte. The request
 * field needs exactly 32 bytes, because its minimum and maximum lengths are equal.
 */
package com.newland.me.device;

import com.newland.me.command.converter.ByteArrayConverter;
import com.newland.me.command.converter.ByteConverter;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/**
 * 预留指令请求
 * 
 */
@CommandEntry(code = { 0x1D, 0x31 }, responseType = ReservedRequest.ReservedResponse.class)
public class ReservedRequest extends AbstractCommand {
	/** 数据 */
	@CommandField(index = 0, codec = ByteArrayConverter.class, name = "预留", maxLength = 32, minLength = 32)
	private byte[] data;

	public ReservedRequest(byte[] data) {
		this.data = data;
	}

	@ResponseEntity
	public static class ReservedResponse extends AbstractResponse {
		/** 结果 */
		@CommandField(index = 0, codec = ByteConverter.class, name = "预留", maxLength = 1, minLength = 1)
		private byte result;

		public boolean isSuccess() {
			// Only a status byte of 0x00 counts as success; every other value returns false.
			return result == (byte) 0x00;
		}
	}

}
