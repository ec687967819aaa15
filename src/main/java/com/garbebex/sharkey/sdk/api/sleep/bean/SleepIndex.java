/*
 * Holds one sleep segment as inclusive start and end positions in the raw sample array.
 */
package com.garbebex.sharkey.sdk.api.sleep.bean;

/**
 * 分段睡眠坐标
 */
public class SleepIndex {
	/** 分段睡眠开始坐标 */
	public int startIndex;
	/** 分段睡眠结束坐标 */
	public int endIndex;
	/** 详细睡眠状态*/
	public String sleepStatus;

	@Override
	public String toString() {
		return "SleepIndex [startIndex=" + startIndex + ", endIndex=" + endIndex + ", sleepStatus=" + sleepStatus + "]";
	}

}
