/*
 * Builds a request with command code 0x16. It sends the single byte 0x02 with flags 1 and expects
 * a ConfirmResponse.
 */
package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmd;

public class SessionReq extends SharkeyCmd<ConfirmResponse> {

	public SessionReq() {
		// Replaces the inherited defaults with a 40000 ms (40 s) timeout and zero retries.
		timeoutMs = 40000;
		retryCount = 0;
	}

	@Override
	public byte getCmdCode() {
		return 0x16;
	}

	@Override
	public byte[] buildData() {
		return new byte[] { 0x02, };
	}
	
	@Override
	public int getFlags() {
		return 1;
	}

	@Override
	protected Class<ConfirmResponse> getResponseClass() {
		return ConfirmResponse.class;
	}

}
