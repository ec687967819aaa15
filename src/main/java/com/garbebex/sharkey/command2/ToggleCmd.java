/*
 * Sends command code 0x10 with a one-byte state payload and parses the reply as ToggleResp. The
 * constructor accepts any byte, including values other than the three constants.
 */
package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmd;
import com.garbebex.sharkey.crypto.ByteUtils2;

public class ToggleCmd extends SharkeyCmd<ToggleResp> {
	public static byte VALUE_OFF = (byte)0x00;
	public static byte VALUE_ON = (byte)0x01;
	public static byte VALUE_ALL = ByteUtils2.toByte(0xFF);
	private byte state;
	
	public ToggleCmd( byte state) {
		this.state = state;
	}
	
	@Override
	public byte getCmdCode() {
		return 0x10;
	}

	@Override
	public byte[] buildData() {
		// The payload is one byte long and holds the stored state.
		return new byte[]{state};
	}

	@Override
	protected Class<ToggleResp> getResponseClass() {
		return ToggleResp.class;
	}
}
