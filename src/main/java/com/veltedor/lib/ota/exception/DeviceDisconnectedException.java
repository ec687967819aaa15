/*
 * Exception that carries an int connection state with its message, and getMessage appends it, e.g.
 * "Lost (connection state: 0)".
 */
package com.veltedor.lib.ota.exception;

@SuppressWarnings("unused")
public class DeviceDisconnectedException extends Exception {
	private final int connectionState;

	public DeviceDisconnectedException(final String message, final int connectionState) {
		super(message);
		this.connectionState = connectionState;
	}

	public int getConnectionState() {
		return connectionState;
	}

	@Override
	public String getMessage() {
		// The state is appended on every call, so callers that log getMessage see it without
		// calling getConnectionState.
		return super.getMessage() + " (connection state: " + connectionState + ")";
	}
}
