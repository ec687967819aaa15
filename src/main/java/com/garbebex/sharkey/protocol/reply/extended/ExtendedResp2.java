/*
 * Another ExtendedBaseResp subtype for code 0x1e whose handleData ignores the payload.
 */
package com.garbebex.sharkey.protocol.reply.extended;

public class ExtendedResp2 extends ExtendedBaseResp {

	@Override
	public byte getCmdCode() {
		return 0x1e;
	}

	@Override
	public void handleData(byte[] data) {
	}
}
