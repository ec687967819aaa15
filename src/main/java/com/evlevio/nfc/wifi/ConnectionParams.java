/*
 * Holds the peer device address to connect to and the module IP passed on to the transfer service.
 */
package com.evlevio.nfc.wifi;

public class ConnectionParams extends Endpoint {

	public String peerAddress;
	public String moduleIp;

	public ConnectionParams(String peerAddress, String moduleIp) {
		this.peerAddress = peerAddress;
		this.moduleIp = moduleIp;
	}
}
