package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmd;

/**
 * @ClassName: StateRequest
 * @Description: 查询状态
 * 
 */
public class StateRequest extends SharkeyCmd<StateResponse> {
	
	public StateRequest() {
		super();
		this.retryCount = 0;
	}

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmd#getCmdCode()
	 */
	@Override
	public byte getCmdCode() {
		return 0x1d;
	}
	
	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmd#buildData()
	 */
	@Override
	public byte[] buildData() {
		return new byte[] {};
	}

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmd#getResponseClass()
	 */
	@Override
	protected Class<StateResponse> getResponseClass() {
		return StateResponse.class;
	}


}
