package com.garbebex.sharkey.sdk.api.sleep;

import com.garbebex.sharkey.sdk.api.sleep.bean.SleepDataBean;

/**
 * 睡眠解析接口
 */
public interface ISharkeySleepApi {

	/**
	 * 睡眠数据解析
	 * 
	 * @param info 睡眠数据入参
	 * @return 填充了解析结果的入参
	 */
	SleepDataBean analysisSleepData(SleepDataBean info);
}
