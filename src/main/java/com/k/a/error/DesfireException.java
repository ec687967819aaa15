/*
 * Session error that can also hold two status bytes, set only after construction.
 */
package com.k.a.error;

public class DesfireException extends SessionException {
	/**
	 * Both status bytes stay 0xFF unless setSw1 or setSw2 is called.
	 */
	private byte sw1 = (byte) 0xFF;
	private byte sw2 = (byte) 0xFF;

	public DesfireException(final String message, final int errorCode) {
		super(message, errorCode);
	}

	public DesfireException(String message, int subcode, int errorCode) {
		super(message, subcode, errorCode);
	}

	public DesfireException(Throwable cause, String message, int errorCode) {
		super(cause, message, errorCode);
	}

	public void setSw1(byte sw1) {
		this.sw1 = sw1;
	}

	public void setSw2(byte sw2) {
		this.sw2 = sw2;
	}

}
