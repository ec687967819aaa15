package com.garbebex.sharkey.sdk.api.conn;

/**
 * Sharkey 扫描API服务接口定义
 *
 */
public interface ISharkeyScanApi {
	
	/**
	 * 使用扫描<br>
	 * null 异常<br>
	 */
	void scan(IScanListener listener);
}
