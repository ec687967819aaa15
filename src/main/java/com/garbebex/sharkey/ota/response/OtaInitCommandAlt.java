/*
 * Sends ACTION_INIT with only the two keys. The parent constructor still reverses and stores the
 * checksum, but this buildData leaves it out of the payload.
 */
package com.garbebex.sharkey.ota.response;

import org.apache.commons.lang3.ArrayUtils;

public class OtaInitCommandAlt extends OtaInitCommand {

	public OtaInitCommandAlt(byte[] keyA, byte[] keyB, byte[] checksum) {
		super(keyA, keyB, checksum);
	}

	// same as the parent command but without the checksum
	@Override
	public byte[] buildData() {
		byte[] bytes = ArrayUtils.addAll(
				ArrayUtils.addAll(
						new byte[]{OtaConstants.ACTION_INIT},
						getKeyA()),
				getKeyB());
		return bytes;
	}
}
