/*
 * Checked base error carrying a message, an error code and a subcode that stays -1 unless the
 * three-argument constructor sets it.
 */
package com.k.a.error;

public class SessionException extends Exception {
	private final int errorCode;
	private int subcode = -1;
	private final String message;

	public SessionException(final String message, final int errorCode) {
		super();
		this.errorCode = errorCode;
		this.message = message;
	}

	public SessionException(String message, int subcode, int errorCode) {
		super();
		this.errorCode = errorCode;
		this.message = message;
		this.subcode = subcode;
	}

	public SessionException(Throwable cause, String message, int errorCode) {
		super(message, cause);
		this.errorCode = errorCode;
		this.message = message;
	}

	/**
	 * Returns the stored field, so the two constructors that call plain super() still report their
	 * message.
	 */
	@Override
	public String getMessage() {
		return message;
	}
}
