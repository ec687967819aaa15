/*
 * Declares a request with no fields for code {(byte) 0x1d, 0x71}. Its response class also declares
 * no fields, so the code alone identifies it.
 */
package com.newland.me.command;

import com.newland.mtypex.command.CommandRequest;
import com.newland.mtypex.protocol.CommandDef;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseDef;

@CommandDef(code = {(byte) 0x1d, 0x71}, responseClass = Command113.Command113Body.class)
public class Command113 extends CommandRequest {

	@ResponseDef
	public static class Command113Body extends CommandResponse {
	}
}
