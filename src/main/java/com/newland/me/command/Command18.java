/*
 * Declares a request with no fields for code {-1, 0x12}. Its response class also declares no
 * fields, so the code alone identifies the command.
 */
package com.newland.me.command;

import com.newland.mtypex.command.CommandRequest;
import com.newland.mtypex.protocol.CommandDef;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseDef;

@CommandDef(code = {-1, 0x12}, responseClass = Command18.Command18Body.class)
public class Command18 extends CommandRequest {

	@ResponseDef
	public static class Command18Body extends CommandResponse {

	}
}
