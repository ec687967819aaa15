/*
 * Builds a one-byte request whose value depends on a boolean flag, and pairs it with a response
 * class that declares no fields.
 */
package com.newland.me.command;

import com.newland.me.command2.converter.ByteConverter;
import com.newland.mtypex.command.CommandRequest;
import com.newland.mtypex.protocol.CommandDef;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.FieldDef;
import com.newland.mtypex.protocol.ResponseDef;

@CommandDef(code = { 0x1D, 0x35 }, responseClass = CloseFlagRequest.CloseFlagRequestBody.class)
public class CloseFlagRequest extends CommandRequest {
	// The field initializer runs before this body, so true overwrites the default: close=true
	// gives 0x00, and close=false keeps 0x01.
	public CloseFlagRequest(boolean close) {
		if (close) {
			this.isclose = 0x00;
		}
	}

	// Exactly one byte wide, since minLen and maxLen are both 1. It holds 0x01 unless the
	// constructor cleared it.
	@FieldDef(name = "mode", index = 0, maxLen = 1, minLen = 1, converter = ByteConverter.class)
	private byte isclose = 0x01;

	@ResponseDef
	public static class CloseFlagRequestBody extends CommandResponse {

	}

}
