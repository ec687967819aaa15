package com.garbebex.sharkey.exception;

/**
 * Checked exception carrying a result code. setResCode changes only the field, never the message
 * built by the constructors.
 */
public class BusinessException extends Exception {

	private static final long serialVersionUID = 3488086887006845078L;
	
	/**
	 * 错误码
	 */
	private String resCode;
	
	/**
	 * 构造方法
	 * @param resCode 错误码
	 */
	public BusinessException(String resCode){
		// The code is put into the message so that logs which print only the message still show
		// it.
		super("res code is "+resCode);
		this.resCode = resCode;
		
	}

	/**
	 * 构造方法
	 * @param msg 错误信息
	 * @param resCode 错误码
	 */
	public BusinessException(String msg, String resCode){
		super(msg + ", res code is " + resCode);
		this.resCode = resCode;
	}
	
	/**
	 * 获取错误码
	 * @return 错误码
	 */
	public String getResCode() {
		return resCode;
	}

	/**
	 * 设置错误码
	 * @param resCode 错误码
	 */
	public void setResCode(String resCode) {
		this.resCode = resCode;
	}
	
}
