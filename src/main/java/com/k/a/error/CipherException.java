/*
 * Unchecked error keeping its message as a label plus a numeric level; the constructor always
 * overwrites the default level 3.
 */
package com.k.a.error;

public class CipherException extends RuntimeException {
	private String label = null;
	private int level = 3;

	public CipherException(final String s, int level) {
		super(s);
		setLabel(s);
		setLevel(level);
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
