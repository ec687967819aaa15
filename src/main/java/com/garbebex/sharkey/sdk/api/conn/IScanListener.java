package com.garbebex.sharkey.sdk.api.conn;

import com.garbebex.sharkey.sdk.Sharkey;

import java.util.List;

/**
 * 使用示例：
 * 1.实例化监听，实现监听接口
 * 2.调用 scan(监听) 方法来启动扫描
 * 
 * 实现方法约定：
 * 1.用户通过 exceptMac 方法来排除不想要的MAC地址<br>
 * 2.扫描过程中，每发现一个设备以状态 0x1 上报；扫描流程停止后，上报状态 0x0<br>
 * 3.扫描只上报应用配置支持的设备类型<br>
 * 
 * SCAN_ING_STATUS：代表扫描流程已经启动，有设备上报<br>
 * SCAN_OVER_STATUS：代表扫描流程已经结束，不会有新的设备上报<br>
 */
public interface IScanListener {

	/**
	 * OVER_STATUS 代表扫描流程已经结束    <br>
	 * ING_STATUS 代表扫描流程已经启动<br>
	 */
	int SCAN_ING_STATUS = 0x1;
	/**
	 * Over is 0 and in progress is 1. The over report carries a null device, so onScan must accept
	 * null.
	 */
	int SCAN_OVER_STATUS = 0x0;
	
	/** 
	 * 配置要排除扫描的MAC地址 <br>
	 * */
	List<String> exceptMac();
	
	/**
	 * 用户在获取了 IScanListener 后可以通过这个方法拿到当前上报的设备  <br>
	 * es 分别代表：1.上报的设备 2.当前的扫描状态<br>
	 */
	void onScan(Sharkey es, int status);
}
