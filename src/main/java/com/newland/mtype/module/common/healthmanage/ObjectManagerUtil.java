/*
 * Converts between the hex-string data domains of device responses and their model objects. Each
 * return* parser checks the hex length first: a wrong length logs an error and yields null, while
 * a null input yields an unfilled object or an empty map instead. Valid input is cut into
 * fixed-width fields that are parsed base 16. The deal* builders write fields in the same order
 * their matching parsers read them. Weekday sets travel as a one-byte bit mask decoded by
 * chooseWitchDays, and sport records reuse the per-hour parser for each block.
 */
package com.newland.mtype.module.common.healthmanage;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.newland.mtype.module.common.cardpackageinfo.LocalConsumeRecords;
import com.newland.mtype.util.ISOUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 将各个数据域进行解析，并返回对应的解析过的对象
 * </pre>
 */
public class ObjectManagerUtil {
	private static final String TAG = "ObjectManagerUtil";
	private static final String errorMsg = "The length of the input parameters is incorrect";
	/**
	 * Map keys for returnHisSleepRecords: entry i names the hour held by response byte i, and
	 * perQuarters[k] names the k-th two-bit field of that byte, counting from the low bits.
	 */
	public static final String[] perHours={"hour0","hour1","hour2","hour3","hour4","hour5","hour6","hour7","hour8"
		,"hour9","hour10","hour11","hour12","hour13","hour14","hour15","hour16","hour17","hour18","hour19","hour20","hour21"
		,"hour22","hour23"} ;
	public static final String[] perQuarters = {"quarter1","quarter2","quarter3","quarter4"};

	/** 选择星期几 */

	public static List<DaysOfPerWeek> chooseWitchDays(int i) {

		// Each weekday whose bit is set in the mask is added, always in Monday-to-Sunday order
		// whatever the bit values; bits that match no day are ignored, and a mask of 0 gives an
		// empty list, never null.
		List<DaysOfPerWeek> result = new ArrayList<DaysOfPerWeek>();
		if ((DaysOfPerWeek.MONDAY.getPerDayBit() & i) != 0) {
			result.add(DaysOfPerWeek.MONDAY);
		}
		if ((DaysOfPerWeek.TUESDAY.getPerDayBit() & i) != 0) {
			result.add(DaysOfPerWeek.TUESDAY);
		}
		if ((DaysOfPerWeek.WEDNESDAY.getPerDayBit() & i) != 0) {
			result.add(DaysOfPerWeek.WEDNESDAY);
		}
		if ((DaysOfPerWeek.TURSDAY.getPerDayBit() & i) != 0) {
			result.add(DaysOfPerWeek.TURSDAY);
		}
		if ((DaysOfPerWeek.FRIDAY.getPerDayBit() & i) != 0) {
			result.add(DaysOfPerWeek.FRIDAY);
		}
		if ((DaysOfPerWeek.SATURDAY.getPerDayBit() & i) != 0) {
			result.add(DaysOfPerWeek.SATURDAY);
		}
		if ((DaysOfPerWeek.SUNDAY.getPerDayBit() & i) != 0) {
			result.add(DaysOfPerWeek.SUNDAY);
		}

		return result;
	}

	
	/** 处理闹钟对象 */
	public static String dealAlarmClock(AlarmClockObject alarmClockObject) {
		// Stays null when the argument is null, unlike dealSittingRemindObject, which returns an
		// empty string.
		String respHex = null;
		if (alarmClockObject != null) {
			StringBuffer respStr = new StringBuffer();
			// The time string is copied unchanged; returnAlarmClockObject reads it back as the
			// first four characters, so a value such as 0730 round-trips.
			respStr.append(alarmClockObject.getTime());

			// OR-ing every repeat day's bit rebuilds the mask that chooseWitchDays decodes; a day
			// listed twice sets the same bit once.
			int i = 0;
			for (DaysOfPerWeek daysOfPerWeek : alarmClockObject
					.getRepeatDays()) {
				i = daysOfPerWeek.getPerDayBit() | i;
			}
			// Two hex digits, as the parser reads them: a mask of 0x05 adds "05".
			respStr.append(ISOUtils.padleft(Integer.toHexString(i), 2, '0'));
			// The length byte is taken from getTipsLength as stored; it is not recomputed from the
			// tip bytes appended next.
			respStr.append(ISOUtils.padleft(
					Integer.toHexString(alarmClockObject.getTipsLength()), 2,
					'0'));

			// If GBK is unavailable, the tip digits are left out, but the string built so far is
			// still returned.
			try {
				respStr.append(ISOUtils.hexString(alarmClockObject.getTip()
						.getBytes("GBK")));
			} catch (UnsupportedEncodingException e) {
				ThrowableExtension.printStackTrace(e);
			}

			respHex = respStr.toString();

		}
		return respHex;
	}

	/** 处理久坐提醒对象 */
	public static String dealSittingRemindObject(
			SittingRemindObject sittingRemindObject) {
		// A null argument gives an empty string; otherwise four two-digit fields, eight digits in
		// all, the exact width returnSittingRemindObject accepts. Example: start 8, end 18,
		// interval 60 give 08, 12, the day mask, then 3c.
		StringBuffer result = new StringBuffer();
		if (sittingRemindObject != null) {
			// 开始时间 Hex(1b)
			result.append(ISOUtils.padleft(Integer.toHexString(sittingRemindObject
					.getStartTime()), 2, '0'));
			// 结束时间 Hex(1b)
			result.append(ISOUtils.padleft(Integer
					.toHexString(sittingRemindObject.getEndTime()), 2, '0'));
			// 重复周期 Hex(1b)
			int whichDays = 0;
			// Same mask building as dealAlarmClock, written as the third field.
			for (DaysOfPerWeek days : sittingRemindObject.getWhichDays()) {
				whichDays = whichDays | days.getPerDayBit();
			}
			result.append(ISOUtils.padleft(Integer.toHexString(whichDays), 2, '0'));
			// 提醒间隔 Hex(1b)
			result.append(ISOUtils.padleft(Integer.toHexString(sittingRemindObject
					.getIntervalTime()), 2, '0'));
		}
		return result.toString();
	}

	/** 解析闹钟数据 */
	public static AlarmClockObject returnAlarmClockObject(String hexString) {
		// A null input skips parsing and returns this unfilled object rather than null; only a
		// string shorter than eight digits gives null.
		AlarmClockObject result = new AlarmClockObject();

		if (hexString != null) {
			// Eight digits cover time, day mask and tip length. For 07300502 followed by tip
			// digits, the time is 0730, the mask is 0x05 and the tip length is 2. Non-hex digits
			// in these fields throw NumberFormatException to the caller; only encoding errors are
			// caught.
			if (hexString.length() < 8) {
				Log.e(TAG, errorMsg);
				result = null;
			} else {
				// 设置时间（2b）
				result.setTime(hexString.substring(0, 4));
				// 设置重复天数
				result.setRepeatDays(chooseWitchDays(Integer
						.parseInt(hexString.substring(4, 6), 16)));
				// 设置提示信息长度（1b）
				result.setTipsLength(Integer.parseInt(hexString.substring(6,
						8), 16));
				// 设置提示信息（不固定长度）
				if (hexString.length() > 8) {
					// The tip is decoded from every digit after the eighth and is not limited by
					// the tip length byte.
					try {
						result.setTip(new String(ISOUtils.hex2byte(hexString
								.substring(8, hexString.length())),
								"GBK"));
					} catch (UnsupportedEncodingException e) {
						ThrowableExtension.printStackTrace(e);
					}
				}

			}
		}
		return result;
	}

	/** 解析睡眠记录 */
	public static Map<String, Map<String, SleepType>> returnHisSleepRecords(
			String hexString) {
		Map<String, Map<String, SleepType>> result = new HashMap<String, Map<String,SleepType>>();
		Map<String, SleepType> tmpMap = new HashMap<String, SleepType>();
		if (hexString != null) {
			// Exactly 48 hex digits are required, read as one byte per hour; any other length logs
			// and returns null.
			if (hexString.length() != 48) {
				Log.e(TAG, errorMsg);
				result = null;
			} else {
				byte[] respBytes = ISOUtils.hex2byte(hexString);
				for (int i = 0; i < respBytes.length; i++) { // 解析24小时
					byte b = respBytes[i];
					// A fresh map per hour keeps the quarters of different hours apart in the
					// result.
					tmpMap = new HashMap<String, SleepType>();
					// j steps through 0, 2, 4 and 6; shifting right by j brings the pair for
					// quarter j/2+1 to the bottom, so the low pair is quarter1 and the high pair
					// is quarter4.
					for (int j = 0; j < 8; j=j+2) { // 解析每个小时里的各个4个时间段的睡眠状态
						b = (byte) (respBytes[i] >>> j);
						// The checks run from ACTIVITY down to DEEP_SLEEP, and the first whose
						// getBit value shares a set bit with the shifted byte wins; if none
						// matches, that quarter has no entry in the hour's map.
						if ((SleepType.ACTIVITY.getBit() & b) != 0) {// 活动状态
							tmpMap.put(perQuarters[j/2], SleepType.ACTIVITY);
						} else if ((SleepType.CONSCIOUSNESS_SLEEP.getBit() & b) != 0) {// 意识睡眠
							tmpMap.put(perQuarters[j/2], SleepType.CONSCIOUSNESS_SLEEP);
						} else if ((SleepType.SHALLOW_SLEEP.getBit() & b) != 0) {// 浅睡眠
							tmpMap.put(perQuarters[j/2], SleepType.SHALLOW_SLEEP);
						} else if ((SleepType.DEEP_SLEEP.getBit() & b) != 0) {// 深睡眠
							tmpMap.put(perQuarters[j/2], SleepType.DEEP_SLEEP);
						}

					}
					result.put(perHours[i], tmpMap);
					
				}
			}
		}
		return result;
	}

	/** 解析本地消费记录 */
	public static LocalConsumeRecords returnLocalConsumeRecords(String hexString) {
		LocalConsumeRecords result = new LocalConsumeRecords();
		if (hexString != null) {
			// Only the length is checked here: anything other than 92 hex digits gives null.
			if (hexString.length() != 92) {
				Log.e(TAG, errorMsg);
				result = null;
			}
		}
		return result;
	}

	/** 解析每小时运动数据 */
	public static PerHoursSportRecords returnPerHoursSportRecords(
			String hexString) {
		PerHoursSportRecords result = new PerHoursSportRecords();
		if (hexString != null) {
			// Six 16-bit fields of four hex digits each, high digits first; a block starting 03E8
			// gives walkCount 1000, and every value falls in 0 to 65535.
			if (hexString.length() != 24) {
				Log.e(TAG, errorMsg);
				result = null;
			} else {
				int walkCount = Integer.parseInt(hexString.substring(0, 4), 16);
				int runCount = Integer.parseInt(hexString.substring(4, 8), 16);
				int walkDistance = Integer.parseInt(hexString.substring(8, 12), 16);
				int runDistance = Integer.parseInt(hexString.substring(12,16), 16);
				int walkTime = Integer.parseInt(hexString.substring(16, 20), 16);
				int runTime = Integer.parseInt(hexString.substring(20, 24), 16);
				result.setWalkCount(walkCount);
				result.setRunCount(runCount);
				result.setWalkDistance(walkDistance);
				result.setRunDistance(runDistance);
				result.setWalkTime(walkTime);
				result.setRunTime(runTime);
			}
		}
		return result;
	}

	/** 用于解析久坐提醒对象 */
	public static SittingRemindObject returnSittingRemindObject(String hexString) {
		SittingRemindObject result = new SittingRemindObject();
		if (hexString != null) {
			// Example: 08120F3C gives start 8, end 18, day mask 0x0F and interval 60, the inverse
			// of dealSittingRemindObject.
			if (hexString.length() != 8) {
				Log.e(TAG, errorMsg);
				result = null;
			} else {
				result.setStartTime(Integer.parseInt(hexString.substring(0, 2), 16));
				result.setEndTime(Integer.parseInt(hexString.substring(2, 4), 16));

				int i = Integer.parseInt(hexString.substring(4, 6), 16);
				result.setWhichDays(chooseWitchDays(i));
				result.setIntervalTime(Integer.parseInt(hexString.substring(6, 8), 16));
			}
		}
		return result;
	}
	
	
	
	/** 解析运动记录 */
	public static HisSportRecordsObject returnSportRecordsObject(
			String hexString) {
		HisSportRecordsObject result = new HisSportRecordsObject();
		if (hexString != null) {
			// 40 digits is the 16-digit date plus one 24-digit hour block, the smallest input that
			// carries a record.
			if (hexString.length() < 40) {
				Log.e(TAG, errorMsg);
				result = null;
			} else {
				// The date is kept as the raw first 16 hex digits and is not parsed.
				result.setDate(hexString.substring(0, 16));
				List<PerHoursSportRecords> tmpRecords = new ArrayList<PerHoursSportRecords>();
				String hoursRecords = hexString.substring(16,
						hexString.length());
				// Blocks are taken every 24 digits while a whole block remains, so trailing digits
				// are dropped: 70 digits leave 54 after the date, giving two records and six
				// unused digits. Each block passed on is exactly 24 long, so no list entry is
				// null.
				for (int i = 0; i + 24 <= hoursRecords.length(); i = i + 24) {
					PerHoursSportRecords record = returnPerHoursSportRecords(hoursRecords
							.substring(i, i + 24));
					tmpRecords.add(record);

				}

				result.setPerHoursSportRecordsList(tmpRecords);
			}
		}
		return result;
	}
}
