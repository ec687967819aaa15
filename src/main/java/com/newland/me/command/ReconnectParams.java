/*
 * Builds a two-byte request from a reconnect parameter and a parameter mode under code {0x1D,
 * 0x34}. The response declares no fields.
 */
package com.newland.me.command;

import com.newland.me.command2.converter.ByteConverter;
import com.newland.mtypex.command.CommandRequest;
import com.newland.mtypex.protocol.CommandDef;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.FieldDef;
import com.newland.mtypex.protocol.ResponseDef;

@CommandDef(code = { 0x1D, 0x34 }, responseClass = ReconnectParams.ReconnectParamsBody.class)
public class ReconnectParams extends CommandRequest {
	// Stores both values unchecked, so any byte value is accepted for either one.
	public ReconnectParams(byte reconnectParam, byte paramMode) {
		this.reconnectParam = reconnectParam;
		this.paramMode = paramMode;
	}

	// Index 0, so it comes before paramMode at index 1. Each is exactly one byte wide.
	@FieldDef(name = "重连参数", index = 0, maxLen = 1, minLen = 1, converter = ByteConverter.class)
	byte reconnectParam;

	@FieldDef(name = "参数模式", index = 1, maxLen = 1, minLen = 1, converter = ByteConverter.class)
	byte paramMode;

	@ResponseDef
	public static class ReconnectParamsBody extends CommandResponse {

	}

}
