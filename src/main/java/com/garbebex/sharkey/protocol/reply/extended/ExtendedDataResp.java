/*
 * Reply for code 0x1e that stores the payload array by reference and exposes it through getData2.
 * The dispatcher picks it when the first byte, with its high bit cleared, is 1, 2 or 3.
 */
package com.garbebex.sharkey.protocol.reply.extended;

import com.garbebex.sharkey.command.SharkeyCmdResp;

public class ExtendedDataResp extends SharkeyCmdResp {

    private byte[] data2;

	@Override
	public byte getCmdCode() {
		return 0x1e;
	}

	@Override
	public void handleData(byte[] data2) {
        this.data2 = data2;
    }

    public byte[] getData2(){
        return data2;
    }
}
