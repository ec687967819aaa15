/*
 * Exception with an int error number that getMessage appends unchanged, e.g. "(error 3)".
 */
package com.veltedor.lib.ota.exception;

@SuppressWarnings("unused")
public class RemoteDfuException extends Exception {
	private final int errorNumber;

	public RemoteDfuException(final String message, final int errorNumber) {
		super(message);
		this.errorNumber = errorNumber;
	}

	public int getErrorNumber() {
		return errorNumber;
	}

	@Override
	public String getMessage() {
		return super.getMessage() + " (error " + errorNumber + ")";
	}
}
