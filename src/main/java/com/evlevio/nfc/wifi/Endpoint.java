/*
 * Empty abstract base shared by HostAddress and ConnectionParams, with no state of its own.
 */
package com.evlevio.nfc.wifi;

public abstract class Endpoint {

	public Endpoint() {
	}
}
