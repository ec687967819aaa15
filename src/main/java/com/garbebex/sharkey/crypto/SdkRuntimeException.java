/*
 * Unchecked exception with the four standard constructors; DisplayUtils throws it when the
 * application context is not set.
 */
package com.garbebex.sharkey.crypto;

public class SdkRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 5862111837987163228L;
	
	public SdkRuntimeException() {
		super();
	}
	
	public SdkRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public SdkRuntimeException(String message) {
		super(message);
	}

	public SdkRuntimeException(Throwable cause) {
		super(cause);
	}
	
}
