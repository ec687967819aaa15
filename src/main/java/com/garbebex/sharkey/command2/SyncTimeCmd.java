/*
 * Builds the time-sync payload for command code 0x06 from the JVM's default time zone and the
 * current clock. buildTimeData writes the year from toShortBytes, then month, day, hour, minute
 * and second as one byte each. These are followed by bytes built from a hex string: weekday, zone
 * sign, zone hour, zone minute and a trailing zero.
 */
package com.garbebex.sharkey.command2;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCmd;
import com.garbebex.sharkey.crypto.ByteUtils2;
import com.garbebex.sharkey.crypto.TimeUtils;

/**
 * 同步时间命令
 * 时区和夏时制信息
 */
public class SyncTimeCmd extends SharkeyCmd<SyncTimeResp> {

    private static final Logger LOG = LoggerFactory.getLogger(SyncTimeCmd.class.getSimpleName());

    public SyncTimeCmd() {
    }

    @Override
    public byte getCmdCode() {
        return 0x06;
    }

    private byte[] buildTimeData() {
        TimeZone tz = TimeZone.getDefault();
        // 是否含有夏时制
        boolean inDaylightTime = tz.inDaylightTime(new Date());
        Locale locale = Locale.getDefault();
        locale.getDisplayLanguage();

        Calendar cal = Calendar.getInstance();
        // ZONE_OFFSET is the raw offset in milliseconds and excludes daylight saving, which is why
        // an hour is added below when daylight time is in effect.
        int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
        // Integer division truncates toward zero: UTC+5:30 (19800000 ms) gives zonePos 5 and
        // minute 30, and UTC-3:30 gives -3 and -30.
        int zonePos = zoneOffset / 3600 / 1000;
        int minute = (zoneOffset - zonePos * 3600 * 1000) / 60 / 1000;
        // 时区符号：非负为1，负为0
        String ot = "1";

        // The daylight hour is added before the sign is taken, so UTC-1 in summer becomes zonePos
        // 0 and is sent with the non-negative sign.
        if (inDaylightTime) {//是夏时制，增加一个小时
            LOG.debug("时区是夏令时");
            zonePos++;
        }
        // The minute part is sent as a magnitude; the sign travels only in ot.
        if (minute < 0) {
            minute = -minute;
        }
        if (zonePos < 0) {
            ot = "0";
            zonePos = -zonePos;
        }

        // Each value is padded to two hex characters so that it fills one byte when the string is
        // parsed; 10 hours becomes "0a".
        String zoneone = Integer.toHexString(zonePos);
        String minuteString = Integer.toHexString(minute);
        if (zoneone.length() < 2) {
            zoneone = "0" + zoneone;
        }

        if (minuteString.length() < 2) {
            minuteString = "0" + minuteString;
        }
        // 时区符号
        String zone = ot;
        // 小时（1字节）
        String zoneHour = zoneone;
        // 分钟(1字节)
        String zoneMin = minuteString;
        Date now = new Date();

        // The date fields and the weekday are both taken from the same Date, so they describe the
        // same instant.
        String timeStr = TimeUtils.formatDate(now, "yyyyMMddHHmmss");
        // 星期：周日为7
        String weekDay;
        Calendar cal2 = new GregorianCalendar();
        cal2.setTime(now);
        // Calendar.DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so subtracting one gives Monday 1
        // to Saturday 6, and Sunday's 0 is replaced with 7.
        weekDay = (cal2.get(Calendar.DAY_OF_WEEK) - 1 == 0) ? 7 + ""
                : cal2.get(Calendar.DAY_OF_WEEK) - 1 + "";

        // 年2个字节
        int year = Integer.parseInt(timeStr.substring(0, 4));
        // 月1个字节
        int month = Integer.parseInt(timeStr.substring(4, 6));
        // 日1个字节
        int day = Integer.parseInt(timeStr.substring(6, 8));
        int hour = Integer.parseInt(timeStr.substring(8, 10));
        int minu = Integer.parseInt(timeStr.substring(10, 12));
        int second =  Integer.parseInt(timeStr.substring(12, 14));

        // The year goes through toShortBytes, while month through second are each narrowed to a
        // single byte.
        byte[] dateTime = ArrayUtils.addAll(ByteUtils2.toShortBytes(year), ByteUtils2.toByte(month));
        dateTime = ArrayUtils.addAll(dateTime, ByteUtils2.toByte(day));
        dateTime = ArrayUtils.addAll(dateTime, ByteUtils2.toByte(hour));
        dateTime = ArrayUtils.addAll(dateTime, ByteUtils2.toByte(minu));
        dateTime = ArrayUtils.addAll(dateTime, ByteUtils2.toByte(second));
        // The leading "0"s pair each single digit into a full byte: a Wednesday in UTC+8 gives
        // "03"+"01"+"08"+"00"+"00", which is "0301080000".
        String bytesStr = "0" + weekDay + "0" + zone + zoneHour + zoneMin + "00";
        byte[] weekDayTime = ByteUtils2.toBytes(bytesStr);

        byte[] ret = ArrayUtils.addAll(dateTime, weekDayTime);
        return ret;
    }


    @Override
    public byte[] buildData() {
        return buildTimeData();
    }

    @Override
    protected Class<SyncTimeResp> getResponseClass() {
        return SyncTimeResp.class;
    }
}
