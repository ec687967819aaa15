/*
 * Requests the current device information by sending the single byte ACTION_CURR_DEVICE_INFO under
 * command code 119, and the reply decodes as OtaCurrDeviceInfoResponse.
 */
package com.garbebex.sharkey.ota.response;

import com.garbebex.sharkey.command.SharkeyCmd;

public class OtaCurrDeviceInfoCommand extends SharkeyCmd<OtaCurrDeviceInfoResponse>{



	@Override
	public byte getCmdCode() {
		return 119;
	}

	@Override
	public byte[] buildData() {
		return new byte[]{OtaConstants.ACTION_CURR_DEVICE_INFO};
	}

	@Override
	public int getFlags() {
		return 1;
	}

	@Override
	protected Class<OtaCurrDeviceInfoResponse> getResponseClass() {
		return OtaCurrDeviceInfoResponse.class;
	}
}
