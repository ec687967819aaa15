/*
 * Checked exception wrapping a cause; the constructor swaps the argument order for Exception.
 */
package com.k.a.error;

public class CardException2 extends Exception {
	public CardException2(Throwable cause, String message) {
		super(message, cause);
	}
}
