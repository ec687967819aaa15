/*
 * Holds a server result code as a string, next to the known code values that callers compare with
 * getRes().
 */
package com.garbebex.sharkey.sdk.api.ser.bean;

/**
 * 服务器响应结果
 */

public class SerRes {
	/**
	 * 操作成功
	 */
	public static final String DEAL_SUCCESS = "0000";
	/**
	 * 操作失败
	 */
	public static final String DEAL_FAIL = "0001";
	/**
	 * bindedUserId非法
	 */
	public static final String ERROR_BLINDED_ILLEGAL = "0018";
	/**
	 * 设备列表中不存在设备
	 */
	public static final String ERROR_DEVICE_NOTEXISTS = "0022";
	/**
	 * 为该用户绑定的设备不存在
	 */
	public static final String ERROR_USERID_DEVICE_NOTEXISTS = "0030";
	/**
	 * 请求未通过
	 */
	public static final String ERROR_REQ_NOPASS = "0035";
	/**
	 * 配置错误
	 */
	public static final String ERROR_SDKCONF_FAIL = "0039";

	/**
	 * sdk校验失败
	 */
	public static final String ERROR_SDK_AUTH_FAIL = "0039";
	/**
	 * Starts as DEAL_FAIL, so a response whose code is never set reads as a failure, not a
	 * success.
	 */
	private String res = DEAL_FAIL;

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

}
