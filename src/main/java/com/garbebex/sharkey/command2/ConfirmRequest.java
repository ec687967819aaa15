package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmd;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfirmRequest extends SharkeyCmd<ConfirmResponse>{

	private static final Logger LOG = LoggerFactory.getLogger(ConfirmRequest.class
			.getSimpleName());
	
	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmd#getCmdCode()
	 */
	@Override
	public byte getCmdCode() {
		return (byte) 0x16;
	}

	/* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmd#buildData()
	 */
	@Override
	public byte[] buildData() {
		return new byte[]{1};
	}

	
	@Override
    public int getFlags() {
        return 1;
    }

    /* (non-Javadoc)
	 * @see com.garbebex.sharkey.command.SharkeyCmd#getResponseClass()
	 */
	@Override
	protected Class<ConfirmResponse> getResponseClass() {
		return ConfirmResponse.class;
	}

}
