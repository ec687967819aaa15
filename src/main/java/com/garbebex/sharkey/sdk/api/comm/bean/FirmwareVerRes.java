/*
 * Result bean holding a firmware version string, null until set, next to the inherited result
 * code.
 */
package com.garbebex.sharkey.sdk.api.comm.bean;

/**
 * Firmware版本查询
 *
 */
public class FirmwareVerRes extends CmdRes {

	/** Firmware版本**/
	private String firmwareVer;

	public String getFirmwareVer() {
		return firmwareVer;
	}

	public void setFirmwareVer(String firmwareVer) {
		this.firmwareVer = firmwareVer;
	}
}
