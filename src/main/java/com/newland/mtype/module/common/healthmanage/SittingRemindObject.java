/*
 * Holds a sitting-reminder setting as four one-byte values: start time, end time, weekday set and
 * interval. ObjectManagerUtil.returnSittingRemindObject reads it from eight hex digits, and
 * dealSittingRemindObject writes it back in the same order, folding whichDays into one bit mask.
 */
package com.newland.mtype.module.common.healthmanage;

import java.util.List;

/**
 * <pre>
 * 久坐提醒对象
 *     用于解析久坐提醒命令中的RESPONSE DATA DOMAIN 对象
 * </pre>
 */
public class SittingRemindObject {
	public int startTime;// 开始时间
	public int endTime;// 结束时间
	public List<DaysOfPerWeek> whichDays;// 重复周期
	public int intervalTime;// 提醒间隔

	public int getEndTime() {
		return endTime;
	}

	public int getIntervalTime() {
		return intervalTime;
	}

	public int getStartTime() {
		return startTime;
	}

	public List<DaysOfPerWeek> getWhichDays() {
		return whichDays;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public void setIntervalTime(int intervalTime) {
		this.intervalTime = intervalTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public void setWhichDays(List<DaysOfPerWeek> whichDays) {
		this.whichDays = whichDays;
	}

}
