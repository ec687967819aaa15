/*
 * Reads the zero-terminated text that follows the action byte and keeps it as deviceInfo, which
 * getDeviceInfo returns.
 */
package com.garbebex.sharkey.ota.response;

import com.garbebex.sharkey.crypto.AppContext;
import com.garbebex.sharkey.crypto.ByteUtils2;
import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OtaCurrDeviceInfoResponse extends OtaActionResponse {

	private static final Logger logger = LoggerFactory.getLogger(OtaCurrDeviceInfoResponse.class.getSimpleName());

	private String deviceInfo;

	@Override
	public void handleData(byte[] in) {
		// Expects at least one byte; with exactly one, deviceInfo stays null.
		action = in[0];
		if (in.length == 1) {
			logger.warn("No ap or bl info!");
		} else {
			byte[] subarray = ArrayUtils.subarray(in, 1, in.length);
			// Only the bytes before the first 0x00 are kept, so {01,41,42,00,FF} leaves {41,42}. A
			// 0x00 right after the action byte leaves an empty array.
			int idx00 = ArrayUtils.indexOf(subarray, (byte) 0x00);
			if (idx00 >= 0) {
				subarray = ArrayUtils.subarray(subarray, 0, idx00);
			} else {
				logger.info("currDeviceInfo not end 00!");
			}
			logger.debug("currDeviceInfo raw:{}", ByteUtils2.bytesToHex(subarray));
			deviceInfo = AppContext.bytesToString(subarray);

			logger.info("ota currDeviceInfo is {}", deviceInfo);
		}
	}

	public String getDeviceInfo() {
		return deviceInfo;
	}
}
