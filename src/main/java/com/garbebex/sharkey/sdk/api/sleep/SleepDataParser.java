/*
 * Splits a series of 5-minute activity samples into sleep segments and turns them into minutes of
 * deep and light sleep. findSleepIndexes looks for a quiet window and extends it up to a burst of
 * high activity. It keeps a segment only when its share of zero samples and its length pass limits
 * chosen by type. fillSleepDetails turns each kept index pair into dates and minute counts.
 */
package com.garbebex.sharkey.sdk.api.sleep;

import com.garbebex.sharkey.crypto.TimeUtils;
import com.garbebex.sharkey.sdk.api.sleep.bean.SleepDataBean;
import com.garbebex.sharkey.sdk.api.sleep.bean.SleepDetailBean;
import com.garbebex.sharkey.sdk.api.sleep.bean.SleepIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠算法解析
 */
public class SleepDataParser {
	/** 分1 */
	public static final int TYPE_SHORT_WINDOW = 1;
	/** 分2 */
	public static final int TYPE_LONG_WINDOW = 0;

	// 开始值
	private static final int INDEX_START = 0;
	// 滑窗最小
	private static final int MIN_WINDOW_SIZE = 6;
	// 数据采样间隔分钟
	private static final int SAMPLE_MINUTES = 5;
	// 短窗
	private static final float SHORT_WINDOW_LIMIT = 12 * 60 / SAMPLE_MINUTES;
	// 长窗占比率
	private static final float LONG_RATIO_THRESHOLD = 95f / 100;
	// 短窗占比率
	private static final float SHORT_RATIO_THRESHOLD = 80f / 100;
	// 睡眠阶段时间间隔
	private static final int DETAIL_STEP_MINUTES = 5;

	/**
	 * Sets the size of the 12-sample window (60 / 5) and the light-sleep minutes per sample. If it
	 * differs from DETAIL_STEP_MINUTES, light and deep minutes are scaled differently.
	 */
	private static final int MINUTE_UNIT = 5;

	// 如果7点到20点
	private static final int NIGHT_START_HOUR = 7;
	/**
	 * Inclusive, so hours 7 through 20 (07:00 to 20:59) use the 12-sample window and all other
	 * hours use 6.
	 */
	private static final int NIGHT_END_HOUR = 20;

	// 7点到20点 滑窗大小
	private static final int NIGHT_WINDOW_SIZE = 60 / MINUTE_UNIT;
	// 其他时段 滑窗大小
	private static final int DAY_WINDOW_SIZE = MIN_WINDOW_SIZE;

	// 步数阈值
	private static final int ACTIVITY_THRESHOLD = 50;

	// 步数密集阈值
	private static final int HIGH_ACTIVITY_THRESHOLD = 150;
	// 连续3个数据的活跃窗口
	private static final int SCAN_WINDOW_SIZE = 3;

	/**
	 * 从分1或分2数组中查找睡眠分段坐标，根据type区分占比阈值和最大长度。
	 * 
	 * @param startMinutes 数据起始分钟数
	 * @param rawData 睡眠原始数据
	 * @param type 数组类型
	 * @return 睡眠分段坐标列表
	 */
	public static List<SleepIndex> findSleepIndexes(int startMinutes, byte[] rawData, int type) {
		List<SleepIndex> indexList = new ArrayList<SleepIndex>();
		// 滑窗起始位置
		int idx = INDEX_START;
		// 变量end - 睡眠结束坐标,sStart - 下一次滑窗起始坐标
		int end, sStart;

		// 滑窗大小
		int windowSize;
		// 判断时段使用不同滑窗大小
		int hour;
		int avg;

		while (idx < rawData.length) {

			// 从第index个元素开始
			if ((rawData[idx] & 0xff) > 5) {
				idx++;
				continue;
			}
			// 判断idx位置所在小时
			hour = Integer.valueOf(TimeUtils.formatMinutes((idx * SAMPLE_MINUTES) + startMinutes, "HH"));
			// 滑窗 大小
			if (hour >= NIGHT_START_HOUR && hour <= NIGHT_END_HOUR) {
				windowSize = NIGHT_WINDOW_SIZE;
			} else {
				windowSize = DAY_WINDOW_SIZE;
			}

			// 窗口长度不足6或12时,结束
			if (rawData.length - idx < windowSize) {
				break;
			}

			// 窗口均值小于等于5
			int winEnd = idx + windowSize;
			avg = 0;
			for (int k = idx; k < winEnd; k++) {
				avg += rawData[k] & 0xff;
			}
			// Integer division truncates, so a window of 6 that sums to 35 averages 5 and still
			// counts as quiet.
			avg /= windowSize;// 平均值
			if (avg > 5) {
				idx++;
				continue;
			}

			end = -1;
			// 起始位滑窗末尾下一位
			int scan = winEnd;
			// Searches past the quiet window for the first three samples whose average is above
			// 150. Any single sample up to 50 is skipped at once.
			while (scan < rawData.length) {
				// 不超过阈值时后移
				if ((rawData[scan] & 0xff) <= ACTIVITY_THRESHOLD) {
					scan++;
					continue;
				}

				// 判断足够长
				if (rawData.length - scan < SCAN_WINDOW_SIZE) {
					// With fewer than three samples left, no burst can be measured, so the search
					// stops and end stays -1.
					break;
				}

				// 窗口均值大于阈值150，结束
				avg = 0;
				for (int k = scan; k < scan + SCAN_WINDOW_SIZE; k++) {
					avg += rawData[k] & 0xff;
				}
				avg /= SCAN_WINDOW_SIZE;// 平均值
				if (avg <= HIGH_ACTIVITY_THRESHOLD) {
					scan++;
					continue;
				}

				// The segment ends on the sample just before the burst. For example, samples 60,
				// 200, 200 (average 153) starting at position 40 give end 39.
				end = scan - 1;
				break;
			}

			// After a burst, the next search resumes three samples on. Without a burst, scan
			// stopped at the end or on one of the last two positions, so the segment runs to the
			// final sample.
			if (end != -1) {
				// 下一轮从活跃窗口之后开始
				sStart = scan + SCAN_WINDOW_SIZE;
			} else if (scan == rawData.length - 1 || scan == rawData.length || scan == rawData.length - 2) {
				// 未找到活跃窗口且已到末尾时,睡眠持续到最后
				sStart = scan - 1;
				end = rawData.length - 1;
			} else {
				sStart = winEnd;
			}

			if (end != -1) {
				// 计算占比
				float zeroCount = 0;
				int total = end - idx + 1;
				for (int pos = idx; pos < idx + total; pos++) {
					zeroCount += (rawData[pos] & 255) == 0 ? 1 : 0;
				}

				// 默认短窗口
				float windowLimit = SHORT_WINDOW_LIMIT;
				float ratioThreshold = SHORT_RATIO_THRESHOLD;

				if (type == TYPE_LONG_WINDOW) {
					windowLimit = (float) (24 * 60 / SAMPLE_MINUTES * 2.5);
					ratioThreshold = LONG_RATIO_THRESHOLD;
				}
				// Type 1 keeps a segment only if it has under 80% zeros and under 144 samples (12
				// hours). Type 0 needs under 95% zeros and under 720 samples. For example, 40
				// samples with 34 zeros (85%) fail type 1 but pass type 0.
				if (zeroCount / total < ratioThreshold && total < windowLimit) {
					SleepIndex index = new SleepIndex();
					index.startIndex = idx;
					index.endIndex = end;
					indexList.add(index);
				}
			}

			idx = sStart;
		}

		return indexList;
	}

	/**
	 * 填充细节数据
	 * 
	 * @param bean 睡眠数据入参
	 * @param indexList 睡眠分段坐标列表
	 * @return 填充后的入参
	 */
	public static SleepDataBean fillSleepDetails(SleepDataBean bean, List<SleepIndex> indexList) {
		int deep = 0;
		int shallow = 0;
		// With no segments, the three totals are zeroed and detailList is left as it was.
		if (indexList == null || indexList.size() <= 0) {
			bean.setSleep_time_deep(0);
			bean.setSleep_time_light(0);
			bean.setSleep_time_total(0);
			return bean;
		}
		int startTime = 0;
		int endTime = 0;
		byte[] raw = bean.getRawData();

		List<SleepDetailBean> list = new ArrayList<SleepDetailBean>();
		for (int i = 0; i < indexList.size(); i++) {
			SleepIndex index = indexList.get(i);
			SleepDetailBean detail = new SleepDetailBean();
			startTime = TimeUtils.minutesSinceEpoch(bean.getStartMinutes()) + (index.startIndex * DETAIL_STEP_MINUTES);
			// The end time is exclusive. With indexes 10 to 49, the segment starts 50 minutes
			// after the series start and ends 250 minutes after it.
			endTime = TimeUtils.minutesSinceEpoch(bean.getStartMinutes()) + ((index.endIndex + 1) * DETAIL_STEP_MINUTES);

			detail.setSleepStartMinutes(TimeUtils.minutesToDate(startTime));
			detail.setSleepEndMinutes(TimeUtils.minutesToDate(endTime));

			int loopDeep = 0;
			int loopShallow = 0;
			for (int pos = index.startIndex; pos <= index.endIndex; pos++) {
				// Bytes are read unsigned, so this holds only for a zero sample. A zero sample
				// counts as deep sleep and any other value as light.
				if ((raw[pos] & 255) <= 0) {
					loopDeep++;
				}
				else {
					loopShallow++;
				}
			}

			// Only deep minutes are stored per segment. Light minutes go only into the total for
			// the whole bean.
			loopDeep *= DETAIL_STEP_MINUTES;
			detail.setDeep(loopDeep);
			list.add(detail);
			deep += loopDeep;
			shallow += loopShallow * MINUTE_UNIT;
		}
		bean.setDetailList(list);
		bean.setSleep_time_deep(deep);
		bean.setSleep_time_light(shallow);
		bean.setSleep_time_total(deep + shallow);
		return bean;
	}
}
