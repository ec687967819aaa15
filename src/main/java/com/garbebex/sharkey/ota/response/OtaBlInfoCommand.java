/*
 * Sends the single byte ACTION_BL_INFO under command code 119 with flags 1, and the device's
 * answer is typed and decoded as OtaBlInfoResponse.
 */
package com.garbebex.sharkey.ota.response;

import com.garbebex.sharkey.command.SharkeyCmd;

public class OtaBlInfoCommand extends SharkeyCmd<OtaBlInfoResponse> {



	@Override
	public byte getCmdCode() {
		return 119;
	}

	@Override
	public byte[] buildData() {
		return new byte[]{OtaConstants.ACTION_BL_INFO};
	}

	@Override
	public int getFlags() {
		return 1;
	}

	@Override
	protected Class<OtaBlInfoResponse> getResponseClass() {
		return OtaBlInfoResponse.class;
	}
}
