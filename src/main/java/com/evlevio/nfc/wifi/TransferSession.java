/*
 * Bundles a host address and connection parameters, building both Endpoint objects from the three
 * strings given to the constructor.
 */
package com.evlevio.nfc.wifi;

public class TransferSession {

	public HostAddress host;
	public ConnectionParams params;

	public TransferSession(String host, String peerAddress, String moduleIp) {
		this.host = new HostAddress(host);
		this.params = new ConnectionParams(peerAddress, moduleIp);
	}
}
