package com.garbebex.sharkey.sdk.api.conn;

import com.garbebex.sharkey.sdk.Sharkey;

/**
 * Sharkey 可执行 API列表，所有可执行的 API 都是一次执行，然后返回执行结果<br>
 * connect    方法<br>
 * disConnect 方法<br>
 * getSharkey 方法<br>     
 */
public interface ISharkeyConnApi {
	
	/** 未连接 */
	int DIS_CONNECT = 0x0;			
	/** 已连接 */
	int CONNECTED = 0x1;			
	/** 连接中 */
	int CONNECTING = 0x2;			

	/**
	 * 连接Sharkey<br>
	 * @return 0成功,-x失败
	 */
	int handShake(Sharkey sharkey);
	
	/**
	 * 静默配对<br>
	 * @return
	 */
	int pair();
	/**
	 * 需要用户响应的配对动作
	 * @return 0成功,-x失败
	 */
	int pairConfirm(String code);

	/**
	 * 连接Sharkey<br>
	 * @param sharkey
	 */
	void connect(Sharkey sharkey);
	
	/**
	 * 取消连接<br>
	 */
	void disConnect();

	/**
	 * 获取当前连接的Sharkey设备<br>
	 * 如果没有连接Sharkey设备，返回Null<br>
	 */
	Sharkey getSharkey();
	
	/**
	 * 主动获取当前Sharkey连接状态<br>
	 * DIS_CONNECT = 0x0;			// 未连接 <br>
	 * CONNECTED = 0x1;				// 已连接<br>
	 * CONNECTING = 0x2;			// 连接中<br>
	 */	
	int getConnStatus();
	
	/**
	 * 当Sharkey设备需要执行静默配对时，此接口需要实现<br>
	 * @param listener
	 */
	void setSharkeyPairListener(ISharkeyPairListener listener);

	/**
	 * APP 负责注册 StatusListener 来接收Sharkey链接状态的变化；<br>
	 * StatusListener 要排除那些多余的状态，因为 SDK 会传递所有从<br>
	 * 设备过来的状态；<br>
	 */
	void setConnStatusListener(ISharkeyConnListener listener);
}
