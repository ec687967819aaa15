package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmd;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName: SettingRequest
 * 
 */
public class SettingRequest extends SharkeyCmd<SettingResponse> {

	private static final Logger LOG = LoggerFactory
			.getLogger(SettingRequest.class.getSimpleName());

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmd#getCmdCode()
	 */
	@Override
	public byte getCmdCode() {
		return 0x1e;
	}

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmd#buildData()
	 */
	@Override
	public byte[] buildData() {
		return new byte[] { 0x7f, 0x01 };
	}

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmd#getResponseClass()
	 */
	@Override
	protected Class<SettingResponse> getResponseClass() {
		return SettingResponse.class;
	}

}
