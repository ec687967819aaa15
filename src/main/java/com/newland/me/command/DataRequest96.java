/*
 * Sends one byte array of up to 256 bytes under code {(byte) 0x1d, 0x60}. The response class
 * returns reply bytes, also up to 256.
 */
package com.newland.me.command;

import com.newland.me.command2.converter.ByteArrayConverter;
import com.newland.mtypex.command.CommandRequest;
import com.newland.mtypex.protocol.CommandDef;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.FieldDef;
import com.newland.mtypex.protocol.ResponseDef;

@CommandDef(code = {(byte) 0x1d, 0x60}, responseClass = DataRequest96.DataRequest96Response.class)
public class DataRequest96 extends CommandRequest {
	// Only maxLen is declared. The constructor keeps the caller's reference without a length
	// check.
	@FieldDef(name = "数据", index = 0, maxLen = 256, converter = ByteArrayConverter.class)
	private byte[] req;

	public DataRequest96(byte[] req) {
		this.req = req;
	}

	@ResponseDef
	public static class DataRequest96Response extends CommandResponse {

		@FieldDef(name = "应答数据", index = 0, maxLen = 256, converter = ByteArrayConverter.class)
		private byte[] response;

		/**
		 * Returns the array held by the response itself, not a copy.
		 */
		public byte[] getResponse() {
			return response;
		}
	}
}
