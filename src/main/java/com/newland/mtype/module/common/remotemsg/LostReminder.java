package com.newland.mtype.module.common.remotemsg;

/**
 * Description:<br>
 * 防丢器提醒状态
 * <ul>
 * <li>SHUT_DOWN：关闭</li>
 * <li>MIDDLE_DISTANCE：中距离</li>
 * <li>LONG_DISTANCE：远距离</li>
 * </ul>
 */
public enum LostReminder {
	/**
	 * 关闭
	 */
	SHUT_DOWN,
	/**
	 * 中距离
	 */
	MIDDLE_DISTANCE,
	/**
	 * 远距离
	 */
	LONG_DISTANCE
}
