/*
 * Builds a request of three string fields under code {0x1D, 0x27}. The only constructor fills just
 * the first of them, and the response declares no fields.
 */
package com.newland.me.command;

import com.newland.me.command2.converter.StringConverter;
import com.newland.mtypex.command.CommandRequest;
import com.newland.mtypex.protocol.CommandDef;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.FieldDef;
import com.newland.mtypex.protocol.ResponseDef;

@CommandDef(code = { 0x1D, 0x27 }, responseClass = UserCredential.UserCredentialBody.class)
public class UserCredential extends CommandRequest {
	// Index 0, up to 16, with no minLen. The constructor's argument is stored here.
	@FieldDef(name = "mode", index = 0, maxLen = 16, converter = StringConverter.class)
	private String name;

	// Index 1 with maxLen 1. pin at index 2 allows up to 16.
	@FieldDef(name = "客户序列号CSN", index = 1, maxLen = 1, converter = StringConverter.class)
	private String mode;

	@FieldDef(name = "客户序列号CSN", index = 2, maxLen = 16, converter = StringConverter.class)
	private String pin;

	// Sets mode and pin to null explicitly. This class offers no other way to give them values.
	public UserCredential(String name) {
		this.name = name;
		this.mode = null;
		this.pin = null;
	}

	@ResponseDef
	public static class UserCredentialBody extends CommandResponse {

	}

}
