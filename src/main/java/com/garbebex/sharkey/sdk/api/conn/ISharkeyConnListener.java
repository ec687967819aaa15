package com.garbebex.sharkey.sdk.api.conn;

/**
 * 用于通知APP Sharkey的连接状态更新<br>
 */
public interface ISharkeyConnListener {
	
	/**
	 * DIS_CONNECT = 0x0;			// 未连接 <br>
	 * CONNECTED = 0x1;				// 已连接<br>
	 * CONNECTING = 0x2;			// 连接中<br>
	 */	
	void connStatus(int status);
}
