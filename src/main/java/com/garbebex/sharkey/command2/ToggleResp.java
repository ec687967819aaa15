/*
 * Parses the reply to command code 0x10 by keeping its first data byte as the state.
 */
package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmdResp;

public class ToggleResp extends SharkeyCmdResp {
	
	private byte state;
	
	@Override
	public byte getCmdCode() {
		return 0x10;
	}

	@Override
	public void handleData(byte[] data) {
		// Null or empty data leaves state unchanged: 0 by default, or the last value passed to
		// setState.
		if (data == null || data.length <= 0) {
			return;
		}
		state = data[0];
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}
	
}
