/*
 * ExtendedBaseResp subtype that ignores its payload. The dispatcher selects it for 7F 04 payloads.
 */
package com.garbebex.sharkey.protocol.reply.extended;

public class ExtendedResp extends ExtendedBaseResp {

	@Override
	public byte getCmdCode() {
		return 0x1E;
	}

	@Override
	public void handleData(byte[] data2) {
		
	}

}
