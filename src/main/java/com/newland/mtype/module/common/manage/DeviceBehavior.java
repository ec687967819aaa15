package com.newland.mtype.module.common.manage;

/**
 * 设备执行行为
 */
public enum DeviceBehavior {
	/***
	 * 设备关机 
	 */
	CLOSE,
    /***
     * 设备休眠 
     */
	SLEEP,
	/***
	 * 设备重启
	 */
	REBOOT
}
