package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmd;

/**
 * no-Op
 * @ClassName: NoOpRequest
 *
 */
public class NoOpRequest extends SharkeyCmd<NoOpResponse> {
	
	{
		this.requiresPacking = true;
		this.retryCount = 0;
	}
	
	
	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmd#getCmdCode()
	 */
	@Override
	public byte getCmdCode() {
		return 0x00;
	}
	
	
	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmd#buildData()
	 */
	@Override
	public byte[] buildData() {
		return null;
	}

	
	@Override
	public byte[] encode() {
		throw new UnsupportedOperationException("rawCmd no support!");
	}


	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmd#getResponseClass()
	 */
	@Override
	protected Class<NoOpResponse> getResponseClass() {
		return NoOpResponse.class;
	}

}
