/*
 * Decodes reply frames received over Bluetooth into a map of string fields and passes each map to
 * the listener stored in the static BleSession.callback. A frame is accepted only when it starts
 * with 8A FF and its bytes 2-3 give its own total length; byte 4 then picks a command group, byte
 * 5 the command, and each branch reads its fields from byte 9 onward. Most branches take the
 * second-to-last byte as a status flag, 0x00 giving "Success". The parser keeps no state of its
 * own but reads BleSession.mode when decoding balances and records, so the value of that mode when
 * a frame arrives decides how those fields are read.
 */
package com.veltedor.protocol.card.core;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析接受到的蓝牙数据
 */
public class BluetoothResponseParser {

	/**
	 * Entry point for one complete frame. Each branch builds a fresh map with a "head" key naming
	 * the reply and usually a "result" key, then calls the listener once and returns. Frames with
	 * a wrong prefix, a length mismatch, an unknown group or an unknown command produce no
	 * callback at all.
	 */
	public static void parseResponse(byte[] data) {
		// A new map per call, so the listener owns what it receives and nothing leaks between
		// frames.
		Map<String, String> params = new HashMap<String, String>();
		// Requires more than five bytes so that the group byte at index 4 and the command byte at
		// index 5 exist; later indexes such as 9 or the length-2 status byte are guarded only by
		// the per-command checks below.
		if (data.length > 5 && data[0] == (byte) 0x8A
				&& data[1] == (byte) 0xFF) {
			// Bytes 2 and 3 are joined as hex text and read as one unsigned big-endian number, for
			// example 0x00 0x12 gives "0012", which is 18.
			String head = String.format("%02X", data[2])
					+ String.format("%02X", data[3]);
			int headInt = Integer.parseInt(head, 16);
			int dataLength = data.length;
			// The declared length must equal the real array length, so a frame split across
			// several notifications, or two frames joined together, is dropped here.
			if (headInt == dataLength) {
				switch (data[4]) {
				case (byte) 0xC7: {
					// Command replies of group C7; nearly every case here ends by calling the
					// listener and returning, while the one that uses break reaches the shared
					// callback at the end of the method.
					switch (data[5]) {
					case 0x02: {
						params.put("head", "getDeviceTime");
						// Needs at least 16 bytes because the seconds byte is at index 15; the
						// status byte at length-2 must also be 0x00.
						if (dataLength > 15 && data[dataLength - 2] == 0x00) {
							// Formatting a byte with %02X and parsing it back in base 16 yields
							// its unsigned value, so year bytes 0x07 0xE5 become "07E5", which is
							// 2021.
							int year = Integer.parseInt(String.format("%02X",
									data[9]) + String.format("%02X", data[10]),
									16);
							int mouth = Integer.parseInt(
									String.format("%02X", data[11]), 16);
							int day = Integer.parseInt(
									String.format("%02X", data[12]), 16);
							int hour = Integer.parseInt(
									String.format("%02X", data[13]), 16);
							int minit = Integer.parseInt(
									String.format("%02X", data[14]), 16);
							int sec = Integer.parseInt(
									String.format("%02X", data[15]), 16);
							String time = year + "-" + mouth + "-" + day + " "
									+ hour + ":" + minit + ":" + sec;
							params.put("result", "Success");
							params.put("time", time);
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case 0x03: {
						params.put("head", "setSyncTime");
						// Status-only reply: the byte just before the last one is the device's
						// result code, and 0x00 is the only value reported as "Success".
						if (data[dataLength - 2] == 0x00) {
							params.put("result", "Success");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case 0x04: {
						StringBuilder recv = new StringBuilder(data.length);
						for (int i = 0; i < data.length; i++) {
							recv.append(String.format("%02X", data[i]));
						}
						// Replies shorter than 15 bytes are ignored without any callback, because
						// the fields below read up to index 14.
						if (dataLength < 15) {
							return;
						}
						params.put("head", "getDeviceInfo");
						// These bytes are read as signed values, so a byte of 0x80 or above
						// appears as a negative number in the version, level and time strings.
						int version1 = data[10];
						int version2 = data[11];
						int version3 = data[12];
						String version = version1 + "." + version2 + "."
								+ version3;
						params.put("version", version);
						int level = data[9];
						params.put("level", level + "");
						int sethour = data[13];
						int setmin = data[14];
						String time = sethour + ":" + setmin;
						params.put("time", time);
						if (data[dataLength - 2] == 0x00) {
							params.put("result", "Success");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case 0x05: {
						Log.i("xju", "----DeviceBattery-------");
						StringBuilder recv = new StringBuilder(data.length);
						for (int i = 0; i < data.length; i++) {
							recv.append(String.format("%02X", data[i]));
						}
						// Battery replies need index 9, so anything shorter than 10 bytes returns
						// with no callback.
						if (dataLength < 10) {
							return;
						}
						params.put("head", "getDeviceBattery");
						int level = data[9];
						params.put("level", level + "");
						if (data[dataLength - 2] == 0x00) {
							params.put("result", "Success");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case 0x13: {
						Log.i("xju", "----setCallState-------");
						params.put("head", "setCallState");
						if (data[dataLength - 2] == 0x00) {
							params.put("result", "Success");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case 0x19: {
						Log.i("xju", "----restoreFactorySettings-------");
						params.put("head", "restoreFactorySettings");
						if (data[dataLength - 2] == 0x00) {
							params.put("result", "Success");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case 0x14: {
						Log.i("xju", "----setDUF-------");
						params.put("head", "setDUF");
						if (data[dataLength - 2] == 0x00) {
							params.put("result", "Success");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case 0x07: {
						Log.i("xju", "----getPersionInfo-------");
						StringBuilder recv = new StringBuilder(data.length);
						for (int i = 0; i < data.length; i++) {
							recv.append(String.format("%02X", data[i]));
						}
						if (dataLength < 16) {
							return;
						}
						params.put("head", "getPersionInfo");
						// Masking with 0xFF keeps each field in the range 0-255, unlike the signed
						// reads used for device info.
						int height = data[9] & 0xFF;
						int weight = data[10] & 0xFF;
						int sex = data[11] & 0xFF;
						int walkingStep = data[12] & 0xFF;
						int jogingStep = data[13] & 0xFF;
						int runningStep = data[14] & 0xFF;
						int age = data[15] & 0xFF;
						params.put("height", "" + height);
						params.put("weight", "" + weight);
						params.put("sex", "" + sex);
						params.put("walkingStep", "" + walkingStep);
						params.put("jogingStep", "" + jogingStep);
						params.put("runningStep", "" + runningStep);
						params.put("age", "" + age);
						if (data[dataLength - 2] == 0x00) {
							params.put("result", "Success");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case 0x06: {
						Log.i("xju", "----setPersionInfo-------");
						params.put("head", "setPersionInfo");
						if (data[dataLength - 2] == 0x00) {
							params.put("result", "Success");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case 0x18: {
						Log.i("xju", "----setRemind-------");
						params.put("head", "setRemind");
						if (data[dataLength - 2] == 0x00) {
							params.put("result", "Success");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case 0x09: {
						Log.i("xju", "----getSportTarget-------");
						StringBuilder recv = new StringBuilder(data.length);
						for (int i = 0; i < data.length; i++) {
							recv.append(String.format("%02X", data[i]));
						}
						if (dataLength < 11) {
							return;
						}
						params.put("head", "getSportTarget");
						int targetH = data[9] & 0xFF;
						int targetL = data[10] & 0xFF;
						// Two bytes form one big-endian 16-bit target, for example 0x27 0x10 gives
						// 0x2710, which is 10000.
						String target = (targetH << 8 | targetL) + "";
						params.put("target", target);
						if (data[dataLength - 2] == 0x00) {
							params.put("result", "Success");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case 0x08: {
						Log.i("xju", "----setSportTarget-------");
						params.put("head", "setSportTarget");
						if (data[dataLength - 2] == 0x00) {
							params.put("result", "Success");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case 0x0E: {
						Log.i("xju", "----setAlarm-------");
						// Alarm-set replies are not checked for a status byte; "Success" is always
						// reported, and the break leads to the callback at the end of the method
						// rather than one here.
						params.put("head", "setAlarm");
						params.put("result", "Success");
						break;
					}
					case 0x0F: {
						StringBuilder recv = new StringBuilder(data.length);
						for (int i = 0; i < data.length; i++) {
							recv.append(String.format("%02X", data[i]));
						}
						Log.i("xju", "----getAlarm-------");
						// Three alarms of four bytes each occupy indexes 9 through 20, so at least
						// 21 bytes are needed.
						if (dataLength < 21) {
							return;
						}
						params.put("head", "getAlarm");
						// Each alarm is switch, hour, minutes, week in that order, read as signed
						// bytes.
						int oneAlarmSwitch = data[9];
						int oneAlarmHour = data[10];
						int oneAlarmMinutes = data[11];
						int oneAlarmWeek = data[12];
						int twoAlarmSwitch = data[13];
						int twoAlarmHour = data[14];
						int twoAlarmMinutes = data[15];
						int twoAlarmWeek = data[16];
						int threeAlarmSwitch = data[17];
						int threeAlarmHour = data[18];
						int threeAlarmMinutes = data[19];
						int threeAlarmWeek = data[20];
						params.put("oneAlarmSwitch", oneAlarmSwitch + "");
						params.put("oneAlarmHour", oneAlarmHour + "");
						params.put("oneAlarmMinutes", oneAlarmMinutes + "");
						params.put("oneAlarmWeek", oneAlarmWeek + "");
						params.put("twoAlarmSwitch", twoAlarmSwitch + "");
						params.put("twoAlarmHour", twoAlarmHour + "");
						params.put("twoAlarmMinutes", twoAlarmMinutes + "");
						params.put("twoAlarmWeek", twoAlarmWeek + "");
						params.put("threeAlarmSwitch", threeAlarmSwitch + "");
						params.put("threeAlarmHour", threeAlarmHour + "");
						params.put("threeAlarmMinutes", threeAlarmMinutes + "");
						params.put("threeAlarmWeek", threeAlarmWeek + "");
						if (data[dataLength - 2] == 0x00) {
							params.put("result", "Success");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case 0x0B: {
						StringBuilder recv = new StringBuilder(data.length);
						for (int i = 0; i < data.length; i++) {
							recv.append(String.format("%02X ", data[i]));
						}
						params.put("head", "getSleepData");
						// Every byte from index 9 up to the two trailing bytes is expanded into
						// 2-bit values, so in a 39-byte frame the date bytes are expanded too.
						String sleepData = parseSleepBits(data);
						params.put("sleepData", sleepData);
						String[] arr = recv.toString().split(" ");
						// With the "%02X " format each byte becomes one token, so the token count
						// equals the byte count; only a 39-byte frame is taken to carry a date.
						if (arr.length == 39) {
							// The date sits in the four bytes before the two trailing ones: year
							// high and low at indexes 33-34, month at 35 and day at 36, each read
							// as unsigned hex.
							String y = arr[arr.length - 6] + arr[arr.length - 5];
							int yy = Integer.parseInt(y, 16);
							int mm = Integer.parseInt(arr[arr.length - 4], 16);
							int dd = Integer.parseInt(arr[arr.length - 3], 16);
							String date = yy + "-" + mm + "-" + dd;
							params.put("date", date);
						}
						if (data[dataLength - 2] == 0x00) {
							params.put("result", "Success");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case 0x11: {
						Log.i("xju", "----setSwitchState-------");
						params.put("head", "setSwitchState");
						if (data[dataLength - 2] == 0x00) {
							params.put("result", "Success");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case 0x12: {
						StringBuilder recv = new StringBuilder(data.length);
						for (int i = 0; i < data.length; i++) {
							recv.append(String.format("%02X", data[i]));
						}
						Log.i("xju", "----getSwitchState-------");
						// The five switch flags are at indexes 9 through 13, so frames shorter
						// than 14 bytes are ignored.
						if (dataLength < 14) {
							return;
						}
						params.put("head", "getSwitchState");
						int callSwitch = data[9];
						int smsSwitch = data[10];
						int notifySwitch = data[11];
						int disconnectSwitch = data[12];
						int raise = data[13];
						params.put("callSwitch", callSwitch + "");
						params.put("smsSwitch", smsSwitch + "");
						params.put("notifySwitch", notifySwitch + "");
						params.put("disconnectSwitch", disconnectSwitch + "");
						params.put("raise", raise + "");
						if (data[dataLength - 2] == 0x00) {
							params.put("result", "Success");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case 0x0A: {
						StringBuilder recv = new StringBuilder(data.length);
						for (int i = 0; i < data.length; i++) {
							recv.append(String.format("%02X ", data[i]));
						}
						Log.i("xju", "----getSportData-------");
						// The last field read is at index 30, so at least 31 bytes are required.
						if (dataLength < 31) {
							return;
						}
						params.put("head", "getSportData");
						// Each metric is a big-endian 16-bit pair; for example steps bytes 0x01
						// 0xF4 give 500.
						int stepA = data[9] & 0xFF;
						int stepB = data[10] & 0xFF;
						String steps = (stepA << 8 | stepB) + "";
						int distanceA = data[11] & 0xFF;
						int distanceB = data[12] & 0xFF;
						String distance = (distanceA << 8 | distanceB) + "";
						int caloriesA = data[13] & 0xFF;
						int caloriesB = data[14] & 0xFF;
						String calories = (caloriesA << 8 | caloriesB) + "";
						params.put("steps", steps);
						params.put("distance", distance);
						params.put("calories", calories);
						int sleepTimeA = data[15] & 0xFF;
						int sleepTimeB = data[16] & 0xFF;
						String sleepTime = (sleepTimeA << 8 | sleepTimeB) + "";
						params.put("sleepTime", sleepTime);
						// Bytes 17 through 24 are skipped; walk, jog and run follow as three more
						// 16-bit pairs at indexes 25 to 30.
						int walkA = data[25] & 0xFF;
						int walkB = data[26] & 0xFF;
						String walk = (walkA << 8 | walkB) + "";
						params.put("walk", walk);
						int jogA = data[27] & 0xFF;
						int jogB = data[28] & 0xFF;
						String jog = (jogA << 8 | jogB) + "";
						params.put("jog", jog);
						int runA = data[29] & 0xFF;
						int runB = data[30] & 0xFF;
						String run = (runA << 8 | runB) + "";
						params.put("run", run);
						String[] arr = recv.toString().split(" ");
						// Only a 37-byte frame is taken to carry a date: year at indexes 31-32,
						// month at 33, day at 34, followed by the two trailing bytes.
						if (arr.length == 37) {
							String y = arr[arr.length - 6] + arr[arr.length - 5];
							int yy = Integer.parseInt(y, 16);
							int mm = Integer.parseInt(arr[arr.length - 4], 16);
							int dd = Integer.parseInt(arr[arr.length - 3], 16);
							String date = yy + "-" + mm + "-" + dd;
							params.put("date", date);
						}
						if (data[dataLength - 2] == 0x00) {
							params.put("result", "Success");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case 0x20: {
						Log.i("xju", "----setWatchZone-------");
						params.put("head", "setWatchZone");
						StringBuilder recv = new StringBuilder(data.length);
						for (int i = 0; i < data.length; i++) {
							recv.append(String.format("%02X", data[i]));
						}
						if (data[dataLength - 2] == 0x00) {
							params.put("result", "Success");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case 0x21: {
						Log.i("xju", "----getWathcZone-------");
						params.put("head", "getWathcZone");
						// The zone needs indexes 9 to 11, so it is read only when the frame has
						// more than 11 bytes and the status is 0x00; otherwise the reply is "Fail"
						// with no zone.
						if (dataLength > 11 && data[dataLength - 2] == 0x00) {
							params.put("result", "Success");
							// The three bytes are kept as six hex digits, not a number, so 08 00
							// 00 gives "080000".
							String zone = String.format("%02X", data[9])
									+ String.format("%02X", data[10])
									+ String.format("%02X", data[11]);
							params.put("zone", zone);
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case 0x16: {
						Log.i("xju", "----keyfunction-------");
						params.put("head", "keyFunction");
						if (data[dataLength - 2] == 0x00) {
							params.put("result", "Success");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case 0x17: {
						Log.i("xju", "----getOneHourSportData-------");
						StringBuilder recv = new StringBuilder(data.length);
						for (int i = 0; i < data.length; i++) {
							recv.append(String.format("%02X ", data[i]));
						}
						// Hourly values span indexes 9 to 56, so 57 bytes are the minimum.
						if (dataLength < 57) {
							return;
						}
						params.put("head", "getOneHourSportData");
						String oneHourSepts = "";
						// i runs 0, 2, ..., 46, giving 24 big-endian 16-bit values; the result is
						// space-separated with a trailing space, such as "0 120 3000 ".
						for (int i = 0; i < (96 / 2); i += 2) {
							int step = data[i + 9] & 0xFF;
							int step2 = data[i + 10] & 0xFF;
							String steps = (step << 8 | step2) + " ";
							oneHourSepts += steps;
						}
						params.put("oneHourSepts", oneHourSepts);
						String[] arr = recv.toString().split(" ");
						// A 63-byte frame carries a date after the 48 data bytes: year at 57-58,
						// month 59, day 60.
						if (arr.length == 63) {
							String y = arr[arr.length - 6] + arr[arr.length - 5];
							int yy = Integer.parseInt(y, 16);
							int mm = Integer.parseInt(arr[arr.length - 4], 16);
							int dd = Integer.parseInt(arr[arr.length - 3], 16);
							String date = yy + "-" + mm + "-" + dd;
							params.put("date", date);
						}
						if (data[dataLength - 2] == 0x00) {
							params.put("result", "Success");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case 0x15: {
						Log.i("xju", "----setFindDevice-------");
						params.put("head", "setFindDevice");
						if (data[dataLength - 2] == 0x00) {
							params.put("result", "Success");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case 0x26: {
						params.put("head", "setProductionDate");
						if (data[dataLength - 2] == 0x00) {
							params.put("result", "Success");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}

					case 0x27: {
						StringBuilder recv = new StringBuilder(data.length);
						for (int i = 0; i < data.length; i++) {
							recv.append(String.format("%02X", data[i]));
						}
						params.put("head", "getProductionDate");
						if (dataLength > 12 && data[dataLength - 2] == 0x00) {
							int year = Integer.parseInt(String.format("%02X",
									data[9]) + String.format("%02X", data[10]),
									16);
							int mouth = Integer.parseInt(
									String.format("%02X", data[11]), 16);
							int day = Integer.parseInt(
									String.format("%02X", data[12]), 16);
							String time = year + "-" + mouth + "-" + day;
							params.put("result", "Success");
							params.put("time", time);
							params.put("result", "Success");
							params.put("time", time);
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					default:
						return;
					}
					break;
				}
				case 0x5E: {
					// Card replies of group 5E; most payloads are taken as the hex tokens between
					// index 9 and the two trailing bytes.
					switch (data[5]) {
					case (byte) 0xD1: {
						Log.i("xju", "----上电成功-------");
						params.put("head", "SEPowerState");
						StringBuilder recv = new StringBuilder(data.length);
						for (int i = 0; i < data.length; i++) {
							recv.append(String.format("%02X ", data[i]));
						}
						String[] arr = recv.toString().split(" ");
						String attr = "";
						// Takes tokens from index 9 up to, but not including, the last two, and
						// joins them with spaces and a trailing space; a frame of 11 bytes or
						// fewer yields an empty string.
						for (int i = 0; i < arr.length - 9 - 2; i++) {
							String s = arr[i + 9] + " ";
							attr += s;
						}
						params.put("attr", attr);
						if (data[dataLength - 2] == 0x00) {
							params.put("result", "Success");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case (byte) 0xDC: {
						// Without index 9 through 11 there is no balance to read, so short frames
						// produce no callback.
						if (dataLength < 12) {
							return;
						}
						params.put("head", "SESetQueryRecond");
						StringBuilder recv = new StringBuilder(data.length);
						for (int i = 0; i < data.length; i++) {
							recv.append(String.format("%02X ", data[i]));
						}
						String[] arr = recv.toString().split(" ");
						String balance = "";
						// The balance tokens are joined without separators into one hex string,
						// for example bytes 00 00 12 34 give "00001234".
						for (int i = 0; i < arr.length - 9 - 2; i++) {
							String s = arr[i + 9];
							balance += s;
						}
						// Mode 1 reads that string as decimal digits, so "00001234" becomes 1234 /
						// 100 = 12.34; mode 2 reads it as hex, so 0x1234 = 4660 becomes 46.6; any
						// other mode leaves the raw hex text.
						if (BleSession.mode == 1) {
							balance = Float.parseFloat(balance) / 100 + "";
						} else if (BleSession.mode == 2) {
							balance = Integer.parseInt(balance, 16) / 100f
									+ "";
						}
						params.put("balances", balance);
						if (data[dataLength - 2] == 0x00) {
							params.put("result", "Success");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case (byte) 0xDB: {// 线上充值
						params.put("head", "SERecharge");
						// Recharge replies use the byte at index 9 as their status instead of the
						// byte at length-2.
						if (dataLength > 9 && data[9] == 0x00) {
							params.put("result", "Success");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case (byte) 0xD8: {// 用户消费记录
						Log.i("xju", "----消费记录成功-------");
						params.put("head", "SEQueryRecond");
						StringBuilder recv = new StringBuilder(data.length);
						for (int i = 0; i < data.length; i++) {
							recv.append(String.format("%02X ", data[i]));
						}

						// The record layout depends on BleSession.mode; if it is neither 1 nor 2,
						// only the "head" key is set before the callback.
						if (BleSession.mode == 1) {
							// records of 47 bytes each, after the 9-byte header
							if (data[dataLength - 2] == 0x00
									&& data.length > 47) {

								// Character 27 is where byte 9 starts, since each byte takes three
								// characters, and dropping six characters from the end removes the
								// two trailing bytes, so the record text covers indexes 9 to
								// length-3.
								String record = recv
										.toString()
										.substring(
												27,
												recv.toString().length()
														- (2 + 2 + 2))
										.trim();
								String[] arr = record.split(" ");
								// Only complete 47-token records are decoded; leftover tokens that
								// do not fill a record are ignored.
								for (int i = 0; i < (arr.length / 47); i++) {
									int j = i * 47;
									// The first six bytes of a record are written as a date and
									// time with "20" prefixed to the two-digit year, using the hex
									// text of each byte directly.
									String time = "20" + arr[j] + "-"
											+ arr[j + 1] + "-" + arr[j + 2]
											+ " " + arr[j + 3] + ":"
											+ arr[j + 4] + ":" + arr[j + 5];
									String type = arr[j + 12] + arr[j + 13]
											+ arr[j + 14] + arr[j + 15]
											+ arr[j + 16] + arr[j + 17];
									// Six amount bytes are joined as twelve hex characters and
									// then parsed as a decimal number, for example "000000001234"
									// becomes 1234 / 100 = 12.34.
									String num = arr[j + 6] + arr[j + 7]
											+ arr[j + 8] + arr[j + 9]
											+ arr[j + 10] + arr[j + 11];
									float n1 = Float.parseFloat(num);
									num = n1 / 100 + "";
									String val = arr[j + 42] + "";
									String num2 = arr[j + 43] + arr[j + 44];
									// Records are stored under numbered keys recond0, recond1 and
									// so on, each holding time, amount and the byte at offset 42
									// separated by spaces.
									params.put("recond" + i, time + " " + num
											+ " " + val);
								}
								// Makes sure an unnumbered "recond" key exists, empty when nothing
								// was stored under that exact name, so the listener can read it in
								// every outcome.
								if (params.get("recond") == null) {
									params.put("recond", "");
								}
								params.put("result", "Success");
							} else {
								params.put("recond", "");
								params.put("result", "Fail");
							}
						} else if (BleSession.mode == 2) {
							// records of 25 bytes each
							if (data[dataLength - 2] == 0x00) {
								// The body is located by searching the hex text: the "5E D8" match
								// plus 15 characters skips the rest of the nine-byte header, and
								// the body ends at the last "00 06" seen.
								int index = recv.toString().indexOf("5E D8");
								int tail = recv.toString().lastIndexOf(
										"00 06");
								// If the end marker lies before the body start, or is missing so
								// lastIndexOf gives -1, the body is empty and an empty split
								// yields a single empty token, so no records are decoded.
								String substring = tail >= index + 15 ? recv
										.substring(index + 15, tail) : "";
								String[] arr = substring.trim().split(" ");
								// '6A' + '83'/'82'-->无记录
								if (arr.length >= 2
										&& arr[arr.length - 2].equals("6A")
										&& (arr[arr.length - 1].equals("83") || arr[arr.length - 1]
												.equals("82"))) {
									// The two status tokens are joined without a space, so the
									// listener receives "6A83" or "6A82" under "recond".
									String result = arr[arr.length - 2]
											+ arr[arr.length - 1];
									params.put("recond", result);
								} else {
									// Complete 25-token records only; any partial remainder is
									// ignored.
									for (int i = 0; i < arr.length / 25; i++) {
										int j = i * 25;
										// The amount is the raw hex of bytes 5 to 8 of the record
										// and is not scaled, unlike the mode 1 amount.
										String num = arr[j + 5] + arr[j + 6]
												+ arr[j + 7] + arr[j + 8];
										// Bytes 16 and 17 form a four-digit year from their hex
										// text, followed by month, day, hour, minute and second
										// taken as text in the same way.
										String time = arr[j + 16] + arr[j + 17]
												+ "-" + arr[j + 18] + "-"
												+ arr[j + 19] + " " + arr[j + 20]
												+ ":" + arr[j + 21] + ":"
												+ arr[j + 22];
										String type = arr[j + 9];
										// Each value is type, amount and time separated by spaces,
										// stored under recond0, recond1 and so on.
										params.put("recond" + i, type + " "
												+ num + " " + time);
									}
								}
								if (params.get("recond") == null) {
									params.put("recond", "");
								}
								params.put("result", "Success");
							} else {
								params.put("recond", "");
								params.put("result", "Fail");
							}
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case (byte) 0xD0: {
						Log.i("xju", "----支付数据返回-------");
						params.put("head", "SendAPDU");
						StringBuilder recv = new StringBuilder(data.length);
						for (int i = 0; i < data.length; i++) {
							recv.append(String.format("%02X ", data[i]));
						}
						String[] arr = recv.toString().split(" ");
						String data2 = "";
						// The APDU response is taken from index 9 up to the two trailing bytes, as
						// space-separated hex.
						for (int i = 0; i < arr.length - 9 - 2; i++) {
							String s = arr[i + 9] + " ";
							data2 += s;
						}
						// For this reply "result" holds the response hex itself instead of Success
						// or Fail.
						params.put("result", data2.trim());
						// Breaks out to the group's closing break and then to the shared callback
						// at the end of the method.
						break;
					}
					case (byte) 0xD7: {
						Log.i("xju", "----查余额-------");
						params.put("head", "SEQueryBalances");
						// Unlike the 0xDC reply, a short or failed balance reply still calls the
						// listener, with balances set to "0.00".
						if (dataLength > 11 && data[dataLength - 2] == 0x00) {
							StringBuilder recv = new StringBuilder(data.length);
							for (int i = 0; i < data.length; i++) {
								recv.append(String.format("%02X ", data[i]));
							}
							String[] arr = recv.toString().split(" ");
							String balance = "";
							for (int i = 0; i < arr.length - 9 - 2; i++) {
								String s = arr[i + 9];
								balance += s;
							}
							if (BleSession.mode == 1) {
								balance = Float.parseFloat(balance) / 100 + "";
							} else if (BleSession.mode == 2) {
								balance = Integer.parseInt(balance, 16) / 100f
										+ "";
							}
							params.put("result", "Success");
							params.put("balances", balance);
						} else {
							params.put("result", "Fail");
							params.put("balances", "0.00");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					default:
						return;
					}
					break;
				}
				case (byte) 0xFC: {
					// Only command C3 of group FC is handled; any other command in this group
					// returns without a callback.
					if (data[5] == (byte) 0xC3) {
						params.put("head", "connectDeviceSure");
						// The handshake succeeds only when byte 9 is 0x01; a frame of 9 bytes or
						// fewer is reported as "Fail".
						if (dataLength > 9 && data[9] == (byte) 0x01) {
							params.put("result", "Sucess");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					return;
				}
				case (byte) 0xEC: {// TestModel
					// Every case here returns or falls to default, so control never leaves this
					// inner switch toward the shared callback.
					switch (data[5]) {
					case (byte) 0x01: {
						params.put("head", "setTestModel");
						if (data[dataLength - 2] == 0x00) {
							params.put("result", "Success");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case (byte) 0x02: {
						params.put("head", "setSPIFlash");
						StringBuilder recv = new StringBuilder(data.length);
						for (int i = 0; i < data.length; i++) {
							recv.append(String.format("%02X ", data[i]));
						}
						if (dataLength > 10 && data[dataLength - 2] == 0x00) {
							// As in the record parsing, characters 27 to length-6 cover bytes 9
							// through length-3 as space-separated hex, with the trailing space
							// kept.
							String font = recv.toString().substring(27,
									recv.toString().length() - 6);
							params.put("font", font);
							params.put("result", "Success");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					case (byte) 0x03: {
						params.put("head", "setAgingTest");
						if (data[dataLength - 2] == 0x00) {
							params.put("result", "Success");
						} else {
							params.put("result", "Fail");
						}
						BleSession.callback.getBluetoothData(params);
						return;
					}
					default:
						return;
					}
				}
				default:
					return;
				}
				// Reached only from the cases that break instead of returning: the alarm-set reply
				// of group C7 and the APDU reply of group 5E.
				BleSession.callback.getBluetoothData(params);
			}
		}
	}

	/**
	 * Expands bytes 9 through length-3 into 2-bit values, four per byte, most significant pair
	 * first. For example 0xB4 is binary 10 11 01 00 and becomes "2 3 1 0 ". A frame of 11 bytes or
	 * fewer gives an empty string.
	 */
	private static String parseSleepBits(byte[] b) {
		String bits = "";
		// Starting at 9 skips the frame header, and stopping at length-2 leaves out the status
		// byte and the byte after it.
		for (int i = 9; i < b.length - 2; i++) {
			// Each mask picks one 2-bit pair and the shift moves it down to the range 0-3.
			Integer a = (b[i] & 0xc0) >> 6;
			String a1 = a + " ";
			int b1 = (b[i] & 0x30) >> 4;
			String b2 = b1 + " ";
			int c = (b[i] & 0x0c) >> 2;
			String c1 = c + " ";
			int d = b[i] & 0x03;
			String d1 = d + " ";
			bits += a1 + b2 + c1 + d1;
		}
		return bits;
	}
}
