/*
 * Queries device identity with the one-byte ACTION_QUERY_DEV_INFO payload. As a DataListener it
 * decodes the raw reply itself in onData, filling a DevInfo with model, firmware version, serial
 * number and hardware version. The typed response stays a plain OtaActionResponse, since parse has
 * no case for this action. Callers read the result through getDevInfo after onData has run.
 */
package com.garbebex.sharkey.ota.response;

import com.garbebex.sharkey.command.DataListener;
import com.garbebex.sharkey.command.SharkeyCmd;
import com.garbebex.sharkey.crypto.AppContext;
import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OtaQueryDevInfoCommand extends SharkeyCmd<OtaActionResponse> implements DataListener {

	private static final Logger logger = LoggerFactory.getLogger(OtaQueryDevInfoCommand.class.getSimpleName());
	public static final String SEPARATOR = ";";
	/**
	 * Stays null until a reply parses fully, and is reset on each onData call, so a rejected reply
	 * never leaves values from an earlier one.
	 */
	private DevInfo devInfo;

	@Override
	public byte getCmdCode() {
		return 119;
	}

	@Override
	public byte[] buildData() {
		return new byte[] { OtaConstants.ACTION_QUERY_DEV_INFO };
	}

	@Override
	protected Class<OtaActionResponse> getResponseClass() {
		return OtaActionResponse.class;
	}

	public DevInfo getDevInfo() {
		return devInfo;
	}

	@Override
	public void onData(byte[] in) {
		devInfo = null;
		if (in.length < 6) {
			logger.error("otaQueryDevInfoCmdRes resp data len too short!");
			return;
		} else if (in[0] != OtaConstants.ACTION_QUERY_DEV_INFO) {
			logger.info("first data byte must be {}!", OtaConstants.ACTION_QUERY_DEV_INFO);
			return;
		}

		// the payload is a zero-terminated string of four ';'-separated fields
		byte[] subarray = ArrayUtils.subarray(in, 1, in.length);
		// in[0] is the action byte and is skipped, so the string starts at in[1]. With no terminator,
		// the rest of the buffer is used.
		int idx00 = ArrayUtils.indexOf(subarray, (byte) 0x00);
		if (idx00 >= 0) {
			subarray = ArrayUtils.subarray(subarray, 0, idx00);
		} else {
			logger.info("otaQueryDevInfoCmdRes not end 00!");
		}

		String curDevInfo = AppContext.bytesToString(subarray);
		String[] devInfos = null;
		// indexOf must be above 0, so a string starting with ';' is rejected even if it has more
		// separators. split drops trailing empty fields, so "m;1;s;" yields three and is rejected,
		// while "m;1;;h" yields four with an empty serial number.
		if (curDevInfo.indexOf(SEPARATOR) > 0) {
			devInfos = curDevInfo.split(SEPARATOR);
		}
		if (devInfos == null || devInfos.length != 4) {
			logger.error("ota devInfo error! too short!");
		} else {
			devInfo = new DevInfo();
			devInfo.setModel(devInfos[0]);
			devInfo.setFirmwareVersion(devInfos[1]);
			devInfo.setSerialNumber(devInfos[2]);
			devInfo.setHardwareVersion(devInfos[3]);
		}

	}

	/**
	 * A non-static inner class, so each instance needs an enclosing OtaQueryDevInfoCommand; onData
	 * creates it and sets its four fields in reply order.
	 */
	public class DevInfo {
		public String model;
		public String firmwareVersion;
		public String serialNumber;
		public String hardwareVersion;

		public DevInfo() {
		}

		public String getModel() {
			return model;
		}

		public String getFirmwareVersion() {
			return firmwareVersion;
		}

		public String getSerialNumber() {
			return serialNumber;
		}

		public String getHardwareVersion() {
			return hardwareVersion;
		}

		public void setModel(String model) {
			this.model = model;
		}

		public void setFirmwareVersion(String firmwareVersion) {
			this.firmwareVersion = firmwareVersion;
		}

		public void setSerialNumber(String serialNumber) {
			this.serialNumber = serialNumber;
		}

		public void setHardwareVersion(String hardwareVersion) {
			this.hardwareVersion = hardwareVersion;
		}


	}

}
