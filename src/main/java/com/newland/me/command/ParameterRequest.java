/*
 * Carries one byte array of up to 1024 bytes in each direction under code {0x1d, 0x0a}. Both the
 * request and the response keep it in a field named parameters at index 0.
 */
package com.newland.me.command;

import com.newland.me.command2.converter.ByteArrayConverter;
import com.newland.mtypex.command.CommandRequest;
import com.newland.mtypex.protocol.CommandDef;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.FieldDef;
import com.newland.mtypex.protocol.ResponseDef;

@CommandDef(code = {0x1d, 0x0a}, responseClass = ParameterRequest.ParameterResponse.class)
public class ParameterRequest extends CommandRequest {
    // Keeps the caller's array reference. Its length is not checked against maxLen here.
    public ParameterRequest(byte[] parameters) {
		this.parameters = parameters;
	}

	@FieldDef(name = "参数", index = 0, maxLen = 1024, converter = ByteArrayConverter.class)
	byte[] parameters;

	@ResponseDef
	public static class ParameterResponse extends CommandResponse {
		@FieldDef(name = "参数", index = 0, maxLen = 1024, converter = ByteArrayConverter.class)
		byte[] parameters;

		/**
		 * Returns the response's own array rather than a copy.
		 */
		public byte[] getParameters() {
			return parameters;
		}

	}
}
