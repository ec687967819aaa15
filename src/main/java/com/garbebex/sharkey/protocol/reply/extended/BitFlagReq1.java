/*
 * Builds a 0x1e request with a two-byte payload. The first byte is the caller's flag with bit 0
 * forced on, the second stays zero, and the reply is mapped to ExtendedDataResp.
 */
package com.garbebex.sharkey.protocol.reply.extended;

import com.garbebex.sharkey.command.SharkeyCmd;

public class BitFlagReq1 extends SharkeyCmd<ExtendedDataResp>{
	private byte flags;
	public static final byte MASK = 0x01;
	
	public BitFlagReq1(byte flag){
		// The OR only sets bits and clears none. Flag 0x80 gives 0x81, and 0x01 stays 0x01.
		this.flags = (byte) (flag | MASK);
		
	}

	@Override
	public byte getCmdCode() {
		return 0x1e;
	}

	@Override
	public byte[] buildData() {
		byte[] data = new byte[2];
		data[0] = flags;
		return data;
	}


	@Override
	protected Class<ExtendedDataResp> getResponseClass() {
		return ExtendedDataResp.class;
	}

}
