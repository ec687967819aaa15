/*
 * Decodes the OTA replies that share command code 119 by their first data byte. handleData stores
 * that byte in action, and parse uses it to swap the generic result for the matching subclass.
 * parse then copies the frame fields into that subclass and lets it decode the payload.
 */
package com.garbebex.sharkey.ota.response;

import com.garbebex.sharkey.command.SharkeyCmdResp;
import com.garbebex.sharkey.crypto.ByteUtils2;
import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OtaActionResponse extends SharkeyCmdResp implements OtaConstants {

	private static final Logger logger = LoggerFactory.getLogger(OtaActionResponse.class.getSimpleName());

	@Override
	public byte getCmdCode() {
		return 119;
	}

	/**
	 * parse switches on this after super.parse. If no byte was stored it is still 0 (ACTION_NONE),
	 * which takes the default branch and keeps this object.
	 */
	byte action;

	@Override
	public SharkeyCmdResp parse(byte[] in) {
		SharkeyCmdResp resp =  super.parse(in);
		// Only an OtaActionResponse result is swapped; any other result from super.parse is
		// returned as it came.
		if (resp instanceof OtaActionResponse) {
			// swap in the response type that matches the action byte and copy the parsed frame into it
			switch (action) {
				case ACTION_BL_INFO: resp = new OtaBlInfoResponse(); break;
				case ACTION_CURR_DEVICE_INFO: resp = new OtaCurrDeviceInfoResponse(); break;
				case ACTION_DATA: resp = new OtaDataResponse(); break;
				case ACTION_INIT: resp = new OtaInitResponse(); break;
				default: logger.error("UNKNOW ota resp action: {}", ByteUtils2.byteToHex(action));
				         resp = this;
			}

			// The replacement is a fresh object, so every frame field is copied before it decodes
			// data; in the default branch these copies are self-assignments.
			resp.setPairId(pairId);
			resp.setSeq(seq);
			resp.setStatus(status);
			resp.setExtData(extData);
			resp.setData(data);
			resp.handleData(data);
		}

		return resp;
	}

	@Override
	public void handleData(byte[] data) {
		if (!ArrayUtils.isEmpty(data)) {
			action = data[0];
		}
	}
}
