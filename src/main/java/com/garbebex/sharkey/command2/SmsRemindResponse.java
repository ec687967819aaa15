package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmdResp;

public class SmsRemindResponse extends SharkeyCmdResp{


	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmdResp#getCmdCode()
	 */
	@Override
	public byte getCmdCode() {
		return 0x01;
	}

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmdResp#handleData(byte[])
	 */
	@Override
	public void handleData(final byte[] data) {
	}
}
