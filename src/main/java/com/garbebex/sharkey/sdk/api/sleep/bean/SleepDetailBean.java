/*
 * Describes one sleep segment: its start time, its end time (the moment right after its last
 * sample) and its minutes of deep sleep.
 */
package com.garbebex.sharkey.sdk.api.sleep.bean;

import java.util.Date;

/**
 * 睡眠各阶段
 */
public class SleepDetailBean {
	/** 分段睡眠开始时间 */
	private Date sleepStartMinutes;
	/** 分段睡眠结束时间*/
	private Date sleepEndMinutes;
	/** 深度睡眠*/
	private int deep;

	
	public Date getSleepStartMinutes() {
		return sleepStartMinutes;
	}

	public void setSleepStartMinutes(Date sleepStartMinutes) {
		this.sleepStartMinutes = sleepStartMinutes;
	}

	public Date getSleepEndMinutes() {
		return sleepEndMinutes;
	}

	public void setSleepEndMinutes(Date sleepEndMinutes) {
		this.sleepEndMinutes = sleepEndMinutes;
	}

	/**
	 * In minutes, always a multiple of 5: the count of zero samples in the segment times five.
	 */
	public int getDeep() {
		return deep;
	}

	public void setDeep(int deep) {
		this.deep = deep;
	}

	@Override
	public String toString() {
		return "SleepDetailBean [sleepStartMinutes=" + sleepStartMinutes + ", sleepEndMinutes=" + sleepEndMinutes +
				", deep=" + deep + "]";
	}

}
