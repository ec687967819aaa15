package com.garbebex.sharkey.session.error;

/**
 * APDU异常
 *
 */
public class ApduException extends RuntimeException {

	/** 串行ID */
	private static final long serialVersionUID = -1148718416395480217L;

	/**
	 * Unchecked, so sendApdu can throw it for length errors through callers that have no catch.
	 */
	public ApduException() {
		super();
	}

	/**
	 * 构造
	 * 
	 * @param message
	 *            错误信息
	 * @param cause
	 *            异常信息
	 */
	public ApduException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * 构造
	 * 
	 * @param message
	 *            错误信息
	 */
	public ApduException(String message) {
		super(message);
	}

	/**
	 * 构造
	 * 
	 * @param cause
	 *            异常信息
	 */
	public ApduException(Throwable cause) {
		super(cause);
	}

}
