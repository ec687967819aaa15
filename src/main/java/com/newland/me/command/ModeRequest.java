/*
 * Sends a single parameter byte under code {0x1D, 0x33} and expects a response with no fields.
 */
package com.newland.me.command;

import com.newland.me.command2.converter.ByteConverter;
import com.newland.mtypex.command.CommandRequest;
import com.newland.mtypex.protocol.CommandDef;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.FieldDef;
import com.newland.mtypex.protocol.ResponseDef;

@CommandDef(code = { 0x1D, 0x33 }, responseClass = ModeRequest.ModeRequestBody.class)
public class ModeRequest extends CommandRequest {
	public ModeRequest(byte parameter) {
		this.parameter = parameter;
	}

	// Exactly one byte wide. The only constructor overwrites the initializer 0, so the field holds
	// the caller's value.
	@FieldDef(name = "参数", index = 0, maxLen = 1, minLen = 1, converter = ByteConverter.class)
	byte parameter = 0;

	@ResponseDef
	public static class ModeRequestBody extends CommandResponse {

	}

}
