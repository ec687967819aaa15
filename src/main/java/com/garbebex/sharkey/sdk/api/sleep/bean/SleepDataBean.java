/*
 * Carries both the input and the output of one sleep analysis. The caller sets startMinutes,
 * rawData and type. SleepDataParser fills the three time totals and detailList in place, and the
 * result code comes from CmdRes.
 */
package com.garbebex.sharkey.sdk.api.sleep.bean;

import com.garbebex.sharkey.crypto.ByteUtils2;
import com.garbebex.sharkey.sdk.api.comm.bean.CmdRes;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 解析睡眠数据入参
 */
public class SleepDataBean extends CmdRes {

	/** 起始时间 */
	private Date startMinutes;
	/** 睡眠序列 */
	private byte[] rawData;
	/** 睡眠设备判定依据(0：分2个数组 ；1：分1个数组) */
	private int type;

	/**
	 * Deep sleep minutes over all segments: 5 for each zero sample inside a segment.
	 */
	private int sleep_time_deep;

	/**
	 * Light sleep minutes: 5 for each nonzero sample inside a segment.
	 */
	private int sleep_time_light;

	/**
	 * Deep plus light when set by the parser.
	 */
	private int sleep_time_total;

	/**
	 * Starts empty so callers can iterate it even when no segment is found, because the parser
	 * leaves it untouched in that case.
	 */
	private List<SleepDetailBean> detailList = new ArrayList<SleepDetailBean>();

	public Date getStartMinutes() {
		return startMinutes;
	}

	public void setStartMinutes(Date startMinutes) {
		this.startMinutes = startMinutes;
	}

	public byte[] getRawData() {
		return rawData;
	}

	public void setRawData(byte[] rawData) {
		this.rawData = rawData;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSleep_time_deep() {
		return sleep_time_deep;
	}

	public void setSleep_time_deep(int sleep_time_deep) {
		this.sleep_time_deep = sleep_time_deep;
	}

	public int getSleep_time_light() {
		return sleep_time_light;
	}

	public void setSleep_time_light(int sleep_time_light) {
		this.sleep_time_light = sleep_time_light;
	}

	public int getSleep_time_total() {
		return sleep_time_total;
	}

	public void setSleep_time_total(int sleep_time_total) {
		this.sleep_time_total = sleep_time_total;
	}

	public List<SleepDetailBean> getDetailList() {
		return detailList;
	}

	public void setDetailList(List<SleepDetailBean> detailList) {
		this.detailList = detailList;
	}

	@Override
	public String toString() {
		return "SleepDataBean [startMinutes=" + startMinutes + ", rawData=" + ByteUtils2.bytesToString(rawData) + ", type="
			+ type + ", sleep_time_deep=" + sleep_time_deep + ", sleep_time_light=" + sleep_time_light
			+ ", sleep_time_total=" + sleep_time_total + ", detailList=" + detailList + "]";
	}

}
