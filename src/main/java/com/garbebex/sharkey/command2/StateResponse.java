package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmdResp;

/**
 * @ClassName: StateResponse
 * @Description: 状态返回
 *
 */
public class StateResponse extends SharkeyCmdResp {
	
	private byte state;

	/**
	 * @return the state
	 */
	public byte getState() {
		return state;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(final byte state) {
		this.state = state;
	}

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmdResp#getCmdCode()
	 */
	@Override
	public byte getCmdCode() {
		return 0x1d;
	}

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmdResp#handleData(byte[])
	 */
	@Override
	public void handleData(final byte[] data) {
		if(data != null && data.length > 0) {
			this.state = data[0];
		}
	}

}
