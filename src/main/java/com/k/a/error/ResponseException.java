package com.k.a.error;

public class ResponseException extends SessionException {

	public ResponseException(String message, int errorCode) {
		super(message, errorCode);
	}
}
