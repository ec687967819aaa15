/*
 * Sends a TLV-format tag list of up to 1024 bytes under code 0x1F 0x02 and reads back a TLV-format
 * reply of up to 1024 bytes, exposed through getHealthData. Both sides pass the bytes through
 * ByteArrayConverter unchanged.
 */
package com.newland.me.tlv;

import com.newland.me.command.converter.ByteArrayConverter;
import com.newland.mtypex.base.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntry;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

@CommandEntry(code = { 0x1F, 0x02 }, responseType = TlvRequest.TlvResponse.class)
public class TlvRequest extends AbstractCommand {

	@CommandField(name = "TLV格式报文", index = 0, maxLength = 1024, codec = ByteArrayConverter.class)
	private byte[] tagList;

	public TlvRequest(byte[] tagList) {
		this.tagList = tagList;
	}

	@ResponseEntity
	public static class TlvResponse extends AbstractResponse {

		@CommandField(name = "TLV格式报文", index = 0, maxLength = 1024, codec = ByteArrayConverter.class)
		private byte[] gethealthdata;

		/**
		 * 获取健康数据
		 */
		public byte[] getHealthData() {
			// Returns the decoded reply bytes themselves, or null if none was assigned.
			return gethealthdata;
		}
	}
}
