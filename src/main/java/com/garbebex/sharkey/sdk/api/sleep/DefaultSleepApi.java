/*
 * Provides one shared entry point for sleep analysis. It checks the input bean, then passes it to
 * SleepDataParser, which finds sleep segments and writes totals and per-segment details back into
 * that same bean.
 */
package com.garbebex.sharkey.sdk.api.sleep;

import com.garbebex.sharkey.crypto.TimeUtils;
import com.garbebex.sharkey.sdk.api.sleep.bean.SleepDataBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 睡眠接口
 */
public class DefaultSleepApi implements ISharkeySleepApi {
	/** 日志对象 */
	private static final Logger logger = LoggerFactory.getLogger(DefaultSleepApi.class.getSimpleName());

	private static ISharkeySleepApi instance;
	private static final Object lock = new Object();

	private DefaultSleepApi() {
	}

	/**
	 * Creates the instance lazily. The second null check inside the lock stops two threads that
	 * both saw null from each building an instance.
	 */
	public static ISharkeySleepApi getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new DefaultSleepApi();
				}
			}
		}
		return instance;
	}

	/**
	 * 睡眠数据解析入口方法
	 */
	@Override
	public SleepDataBean analysisSleepData(SleepDataBean bean) {
		// Date startMinutes
		if (bean.getStartMinutes() == null) {
			throw new IllegalArgumentException("startMinutes is null!");
		}

		if (bean.getRawData() == null || bean.getRawData().length == 0) {
			throw new IllegalArgumentException("RawData is null!");
		}

		// int type = 0，1(分1或分2解析)
		if (SleepDataParser.TYPE_SHORT_WINDOW != bean.getType() && bean.getType() != SleepDataParser.TYPE_LONG_WINDOW) {
			throw new IllegalArgumentException("type = " + bean.getType() + "Type error! ");
		}

		// Bad input throws above. A failure during parsing is only logged, so the bean comes back
		// without the success code set here.
		try {
			SleepDataParser.fillSleepDetails(bean, SleepDataParser.findSleepIndexes(TimeUtils.minutesSinceEpoch(bean.getStartMinutes()),
				bean.getRawData(), bean.getType()));
			bean.setRes(0);
		}
		catch (Exception e) {
			logger.error("analysisSleepData error!", e);
		}

		return bean;
	}
}
