/*
 * Wraps one byte array of up to 1024 bytes as a request under code {-1, 0x13}. The response reads
 * back a byte array with the same upper bound.
 */
package com.newland.me.command;

import com.newland.me.command2.converter.ByteArrayConverter;
import com.newland.mtypex.command.CommandRequest;
import com.newland.mtypex.protocol.CommandDef;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.FieldDef;
import com.newland.mtypex.protocol.ResponseDef;

@CommandDef(code = {-1, 0x13}, responseClass = DataExchange.DataExchangeResponse.class)
public class DataExchange extends CommandRequest {

	// Only maxLen is declared. The constructor stores the caller's array without copying it or
	// checking its length.
	@FieldDef(name = "数据", index = 0, maxLen = 1024, converter = ByteArrayConverter.class)
	private byte[] req;

	public DataExchange(byte[] reqd) {
		this.req = reqd;
	}

	@ResponseDef
	public static class DataExchangeResponse extends CommandResponse {

		@FieldDef(name = "应答数据", index = 0, maxLen = 1024, converter = ByteArrayConverter.class)
		private byte[] response;

		/**
		 * Returns the stored array itself, so changes a caller makes to it show up in this
		 * response object.
		 */
		public byte[] getResponse() {
			return response;
		}
	}
}
