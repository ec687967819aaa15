package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmd;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName: RawCommand
 * @Description: 透传指令
 * 
 */
public class RawCommand extends SharkeyCmd<HeartbeatResp>{

	private static final Logger LOG = LoggerFactory.getLogger(RawCommand.class
			.getSimpleName());
	
	private byte[] payload2;
	
	/**
	 * @param payload
	 */
	public RawCommand(byte[] payload) {
		this.payload2 = payload;
	}

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmd#getCmdCode()
	 */
	@Override
	public byte getCmdCode() {
		return (byte)0x02;
	}

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmd#buildData()
	 */
	@Override
	public byte[] buildData() {
		return this.payload2;
	}

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmd#getResponseClass()
	 */
	@Override
	protected Class<HeartbeatResp> getResponseClass() {
		return HeartbeatResp.class;
	}

	
}
