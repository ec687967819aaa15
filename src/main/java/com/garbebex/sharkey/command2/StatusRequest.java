package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmd;

public class StatusRequest extends SharkeyCmd<StatusResponse> {

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmd#getCmdCode()
	 */
	@Override
	public byte getCmdCode() {
		return 0x25;
	}

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmd#buildData()
	 */
	@Override
	public byte[] buildData() {
		return new byte[] { 0x02, 0x01 };
	}

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmd#getResponseClass()
	 */
	@Override
	protected Class<StatusResponse> getResponseClass() {
		return StatusResponse.class;
	}

}
