/*
 * Sends a byte block plus a one-byte length under code {(byte) 0x1D, 0x61}. The response class
 * exposes the raw bytes that come back.
 */
package com.newland.me.command;

import com.newland.me.command2.converter.ByteArrayConverter;
import com.newland.me.command2.converter.IntConverter;
import com.newland.mtypex.command.CommandRequest;
import com.newland.mtypex.protocol.CommandDef;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.FieldDef;
import com.newland.mtypex.protocol.ResponseDef;

@CommandDef(code = {(byte) 0x1D, 0x61}, responseClass = DataBlockRequest.DataBlockResponse.class)
public class DataBlockRequest extends CommandRequest {
	@FieldDef(name = "数据", index = 0, maxLen = 255, minLen = 1, converter = ByteArrayConverter.class)
	private byte[] data;

	// Lengths above 255 throw IllegalArgumentException: l=256 fails, while l=255 is kept. The
	// check only bounds l and never compares it with reqd.length.
	public DataBlockRequest(byte[] reqd, int l) {
		this.data = reqd;
		if(l > 255){
			throw new IllegalArgumentException("not supported len!"+l);
		}
		this.len = l;
	}

	// Index 1, after the data field. It is exactly one byte wide, which matches the constructor's
	// cap of 255.
	@FieldDef(name = "长度", index = 1, maxLen = 1, minLen = 1, converter = IntConverter.class)
	private int len;

	@ResponseDef
	public static class DataBlockResponse extends CommandResponse {

		/**
		 * Up to 256 bytes. getResponse returns this array itself, not a copy.
		 */
		@FieldDef(name = "应答数据", index = 0, maxLen = 256, converter = ByteArrayConverter.class)
		private byte[] response;

		public byte[] getResponse() {
			return response;
		}
	}
}
