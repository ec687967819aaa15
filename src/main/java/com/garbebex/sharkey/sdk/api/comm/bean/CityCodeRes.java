/*
 * Result bean pairing the inherited result code with an integer city code.
 */
package com.garbebex.sharkey.sdk.api.comm.bean;

public class CityCodeRes extends CmdRes {

	private int cityCode;

	public int getCityCode() {
		return cityCode;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}
}
