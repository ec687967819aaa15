package org.alverio.api.util;

/** Texts of the exceptions the APDU classes throw for bad arguments. */
public final class ErrorMessages {

	private ErrorMessages() {
	}

	public static String nullParameter(String name) {
		return "Parameter '" + name + "' must not be null.";
	}

	public static String invalidArrayLength(String name) {
		return "Parameter '" + name + "' has an invalid length.";
	}

	public static String invalidValue(String name) {
		return "Parameter '" + name + "' has an invalid value.";
	}
}
