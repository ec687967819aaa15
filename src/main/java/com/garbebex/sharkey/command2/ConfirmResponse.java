package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmdResp;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfirmResponse extends SharkeyCmdResp{

	private static final Logger LOG2 = LoggerFactory.getLogger(ConfirmResponse.class
			.getSimpleName());
	
	private boolean confirmed;

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmdResp#getCmdCode()
	 */
	@Override
	public byte getCmdCode() {
		return (byte) 0x16;
	}

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmdResp#handleData(byte[])
	 */
	@Override
	public void handleData(final byte[] data) {
		if (data[0] == 0) {// 失败
			LOG2.info("confirm fail!");
			this.confirmed = false;
		} else if (data[0] == 1) {// 成功
			LOG2.info("confirm succ!");
			this.confirmed = true;
		}
	}

	/**
	 * @return the confirmed
	 */
	public boolean isConfirmed() {
		return confirmed;
	}
	

}
