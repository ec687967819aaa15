/*
 * Mutable int holder that starts at zero and is read or replaced through its getter and setter.
 */
package com.garbebex.sharkey.command.impl;

public class Counter {
	private int value = 0;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
