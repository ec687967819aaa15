/*
 * Builds a 0x1e request whose payload is 0x7F 0x04 followed by ByteUtils.toBytes(value). Its reply
 * is mapped to ExtendedResp, which is the type the dispatcher picks for a 7F 04 reply.
 */
package com.garbebex.sharkey.protocol.reply.extended;

import com.garbebex.sharkey.command.SharkeyCmd;
import com.garbebex.sharkey.crypto.ByteUtils;
import org.apache.commons.lang3.ArrayUtils;

public class ValueReq extends SharkeyCmd<ExtendedResp> {

	private int value;

	public ValueReq(int value) {
		this.value = value;
	}

	@Override
	public byte getCmdCode() {
		return (byte) 0x1e;
	}

	@Override
	public byte[] buildData() {
		byte[] valueArray = ByteUtils.toBytes(value);
		// ArrayUtils.add treats the null array as empty, so this yields the one-element array
		// {0x7F}. The next line appends 0x04 ahead of the value bytes.
		byte[] sendArray = ArrayUtils.add((byte[]) null, (byte) 0x7f);
		sendArray = ArrayUtils.addAll(sendArray, (byte) 0x04);
		return ArrayUtils.addAll(sendArray, valueArray);

	}

	@Override
	protected Class<ExtendedResp> getResponseClass() {
		return ExtendedResp.class;
	}

}
