package com.chinamobile.bluetoothapi.impl.service;

/**
 * An APDU exchange failed or was answered with an unexpected status.
 */
public class ApduException extends Exception {

    public ApduException(String message) {
        super(message);
    }

    public ApduException(String message, Exception cause) {
        super(message, cause);
    }
}
