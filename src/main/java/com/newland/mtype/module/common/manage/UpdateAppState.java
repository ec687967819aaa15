/*
 * Upgrade phase, start, updating or end, carried by UpdateAppOrFirmwareResult.
 */
package com.newland.mtype.module.common.manage;

public enum UpdateAppState {

	/***
	 * 开始升级
	 */
	START,

	/***
	 * 正在升级
	 */
	UPDATING,

	/***
	 * 结束升级。
	 */
	END
}
