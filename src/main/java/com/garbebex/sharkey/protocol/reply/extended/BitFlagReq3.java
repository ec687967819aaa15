/*
 * Builds a 0x1e request with a two-byte payload. The first byte is the caller's flag with both low
 * bits forced on, the second is zero, and the reply is mapped to ExtendedDataResp.
 */
package com.garbebex.sharkey.protocol.reply.extended;

import com.garbebex.sharkey.command.SharkeyCmd;

public class BitFlagReq3 extends SharkeyCmd<ExtendedDataResp> {
	public static final byte MASK = 0x03;
	private byte flagByte;

	public BitFlagReq3(byte flag) {
		// MASK 0x03 sets bits 0 and 1 together. Flag 0x80 gives 0x83, and 0x01 or 0x02 both give
		// 0x03.
		this.flagByte = (byte) (flag | MASK);
	}

	@Override
	public byte getCmdCode() {
		return (byte) 0x1e;
	}

	@Override
	public byte[] buildData() {
		byte[] data = new byte[2];
		data[0] = flagByte;
		return data;
	}

	@Override
	protected Class<ExtendedDataResp> getResponseClass() {
		return ExtendedDataResp.class;
	}

}
