/*
 * Callbacks for silent pairing, reporting a status value and the final pairing result code.
 */
package com.garbebex.sharkey.sdk.api.conn;

/**
 * 用于通知APP Sharkey的静默配对<br>
 *
 */
public interface ISharkeyPairListener {
	/**
	 * 静默配对的执行状态上报接口方法<br>
	 */
	void onPairStatus(int res);

	/**
	 * 静默配对的执行结果<br>
	 */
	void onPairRes(int res);
	
	int PAIR_ERROR_STATE = -1;
}
