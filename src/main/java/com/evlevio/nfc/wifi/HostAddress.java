/*
 * Wraps a single host string as an Endpoint, storing it unchanged.
 */
package com.evlevio.nfc.wifi;

public class HostAddress extends Endpoint {

	public String address;

	public HostAddress(String host) {
		this.address = host;
	}
}
