package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmdResp;

/**
 * @ClassName: StatusResponse
 * 
 */
public class StatusResponse extends SharkeyCmdResp {

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmdResp#getCmdCode()
	 */
	@Override
	public byte getCmdCode() {
		return 0x25;
	}

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmdResp#handleData(byte[])
	 */
	@Override
	public void handleData(final byte[] data) {
	}

}
