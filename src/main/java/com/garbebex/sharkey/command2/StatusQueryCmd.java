/*
 * Sends command code 0x1A with an empty payload, allows two retries, and parses the reply as
 * DeviceVerResp.
 */
package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmd;

public class StatusQueryCmd extends SharkeyCmd<DeviceVerResp> {

	public StatusQueryCmd() {
		retryCount = 2;
	}
    
	@Override
	public byte getCmdCode() {
		return 0x1A;
	}

	@Override
	public byte[] buildData() {
		return new byte[]{};
	}

	@Override
	protected Class<DeviceVerResp> getResponseClass() {
		return DeviceVerResp.class;
	}
}
