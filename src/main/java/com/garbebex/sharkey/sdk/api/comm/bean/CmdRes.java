/*
 * Base result bean: res starts as ERROR (-1000), so a result counts as success only when SUCCESS
 * (0) is set explicitly; the negative constants name kinds of failure.
 */
package com.garbebex.sharkey.sdk.api.comm.bean;

/**
 * 约定：
 * 1、API Bean 可交付类型
 */
public class CmdRes {

	public static final int SUCCESS = 0x0;
	public static final int ERROR = -1000;
	public static final int NOT_SUPPORT_ERROR = -1001;
	public static final int SEND_ERROR = -1002;
	public static final int RESP_TIMEOUT_ERROR = -1003;
	public static final int DEV_CONN_ERROR = -1004;
	/** 命令返回结果 **/
	private int res = ERROR;

	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}
}
