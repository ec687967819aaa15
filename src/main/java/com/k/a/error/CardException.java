/*
 * Card-level error that passes its message and error code to SessionException.
 */
package com.k.a.error;

public class CardException extends SessionException {
	public CardException(final String message, final int errorCode) {
		super(message, errorCode);
	}
}
