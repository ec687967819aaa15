/*
 * Builds a request from one mode byte followed by a string with maxLen 20, under code {-1, 0x02}.
 * The response declares no fields.
 */
package com.newland.me.command;

import com.newland.me.command2.converter.ByteConverter;
import com.newland.me.command2.converter.StringConverter;
import com.newland.mtypex.command.CommandRequest;
import com.newland.mtypex.protocol.CommandDef;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.FieldDef;
import com.newland.mtypex.protocol.ResponseDef;

@CommandDef(code = { -1, 0x02 }, responseClass = ModeData.ModeDataBody.class)
public class ModeData extends CommandRequest {

	// Stores both values as given. Neither the byte value nor the string length is checked here.
	public ModeData(byte m, String b) {
		this.mode = m;
		this.data = b;
	}

	@FieldDef(name = "mode", index = 0, maxLen = 1, minLen = 1, converter = ByteConverter.class)
	private byte mode;

	// Index 1, after the mode byte. No minLen is declared, so only the upper bound of 20 applies.
	@FieldDef(name = "客户序列号CSN", index = 1, maxLen = 20, converter = StringConverter.class)
	private String data;

	@ResponseDef
	public static class ModeDataBody extends CommandResponse {

	}
}
