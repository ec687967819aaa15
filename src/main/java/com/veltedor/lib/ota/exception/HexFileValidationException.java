/*
 * IOException subtype that carries only a message and no extra state.
 */
package com.veltedor.lib.ota.exception;

import java.io.IOException;

public class HexFileValidationException extends IOException {

	public HexFileValidationException(final String message) {
		super(message);
	}

}
