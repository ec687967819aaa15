/*
 * Checked exception with the four standard constructors, each passing its message and cause
 * straight to Exception.
 */
package com.garbebex.sharkey.crypto;

public class DeviceException extends Exception {

	private static final long serialVersionUID = 9113499138502131374L;
	
	public DeviceException() {
		super();
	}
	
	public DeviceException(String message, Throwable cause) {
		super(message, cause);
	}

	public DeviceException(String message) {
		super(message);
	}

	public DeviceException(Throwable cause) {
		super(cause);
	}
	
}
