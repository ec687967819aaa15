/*
 * Declares a request with no fields for code {(byte) 0x1d, 0x70}. Its response class also declares
 * no fields, so the code alone identifies it.
 */
package com.newland.me.command;

import com.newland.mtypex.command.CommandRequest;
import com.newland.mtypex.protocol.CommandDef;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseDef;

@CommandDef(code = {(byte) 0x1d, 0x70}, responseClass = Command112.Command112Body.class)
public class Command112 extends CommandRequest {

	@ResponseDef
	public static class Command112Body extends CommandResponse {
	}
}
