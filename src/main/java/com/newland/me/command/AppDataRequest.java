/*
 * Defines a request that carries one caller-supplied byte array under command code {0x1D, 0x36}
 * and pairs it with a response class that declares no fields.
 */
package com.newland.me.command;

import com.newland.me.command2.converter.ByteArrayConverter;
import com.newland.mtypex.command.CommandRequest;
import com.newland.mtypex.protocol.CommandDef;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.FieldDef;
import com.newland.mtypex.protocol.ResponseDef;

@CommandDef(code = { 0x1D, 0x36 }, responseClass = AppDataRequest.AppDataRequestBody.class)
public class AppDataRequest extends CommandRequest {
	
	
	// Declared as field index 0 with maxLen 256 and no minLen. The constructor stores the caller's
	// array reference as given and does not check its length.
	@FieldDef(name = "指定应用data", index = 0, maxLen = 256, converter = ByteArrayConverter.class)
	byte[] appData;
	
	public AppDataRequest(byte[] appData) {
		this.appData = appData;
	}

	@ResponseDef
	public static class AppDataRequestBody extends CommandResponse {

	}
}
