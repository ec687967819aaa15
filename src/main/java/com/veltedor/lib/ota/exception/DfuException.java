/*
 * Exception with an int error number; getMessage reports that number with bit 0x4000 cleared.
 */
package com.veltedor.lib.ota.exception;

@SuppressWarnings("unused")
public class DfuException extends Exception {
	private final int errorNumber;

	public DfuException(final String message, final int errorNumber) {
		super(message);
		this.errorNumber = errorNumber;
	}

	public int getErrorNumber() {
		return errorNumber;
	}

	@Override
	public String getMessage() {
		// Bit 0x4000 is masked off only in the text, so 0x4005 prints as "(error 5)" while
		// getErrorNumber still returns 0x4005.
		return super.getMessage() + " (error " + (errorNumber & ~0x4000) + ")";
	}
}
