/*
 * Carries the APDU response strings alongside the inherited result code; the list stays null until
 * it is set.
 */
package com.garbebex.sharkey.sdk.api.comm.bean;

import java.util.List;

public class ApduRes extends CmdRes {

	/** 命令返回结果 **/
	private List<String> apduResps;

	public List<String> getApduResps() {
		return apduResps;
	}

	public void setApduResps(List<String> apduResps) {
		this.apduResps = apduResps;
	}
}
