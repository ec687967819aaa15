/*
 * Mutable wrapper around one DeviceInfo, set at construction and replaceable through setPayload;
 * null is not rejected.
 */
package com.garbebex.sharkey.command.impl;

import com.garbebex.sharkey.device.DeviceInfo;

public class PayloadHolder {
	private DeviceInfo payload;

	public PayloadHolder(DeviceInfo payload) {
		this.payload = payload;
	}

	public DeviceInfo getPayload() {
		return payload;
	}

	public void setPayload(DeviceInfo payload) {
		this.payload = payload;
	}
}
