/*
 * Parses a sleep-data reply for command code 0x17 that holds a start minute, a minute count and
 * per-minute detail. The expected length comes from the status byte for short packets, or from
 * extData when the status is -1. If that length differs from the actual data length, nothing is
 * parsed. Otherwise the first four bytes become startMinute and the next two become
 * continueMinute. sleepDetail is set only when the bytes after those six number exactly
 * continueMinute.
 */
package com.garbebex.sharkey.command2;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCmdResp;
import com.garbebex.sharkey.crypto.ByteUtils;

public class SleepDataResp extends SharkeyCmdResp {

    private static final Logger LOG4 = LoggerFactory.getLogger(SleepDataResp.class.getSimpleName());
    private static final String LOG_PREFIX = "NEWSLEEP：";

    private Short dataLength = 0x0;

    private int startMinute = 0;
    private short continueMinute = 0;
    private byte[] sleepDetail = null;

    @Override
    public byte getCmdCode() {
        return 0x17;
    }


    /**
     * 数据域：起始分钟（4字节）、持续分钟数（2字节）、睡眠详情
     * @param data
     */
    @Override
    public void handleData(byte[] data) {

        boolean checkOk = true;
        if (getStatus() != -1) {//得到长度（短数据包）
            // The status byte fills the first of two bytes, the second stays zero, and
            // ByteUtils.toShort turns the pair into the expected length.
            byte[] buffer = new byte[2];
            buffer[0] = getStatus();
            dataLength = ByteUtils.toShort(buffer);
            LOG4.info(LOG_PREFIX+"dataLength = " + dataLength);
            // Null data throws NullPointerException here. A length mismatch clears checkOk, so
            // startMinute, continueMinute and sleepDetail keep their earlier values.
            if (data.length != dataLength) {
                data = null;
                checkOk = false;
            }
        } else {//得到长度（长数据包 状态域是-1）
            // A status of -1 means the length comes from the extData bytes kept by the base
            // response.
            dataLength = ByteUtils.toShort(extData);//得到长度
            LOG4.info(LOG_PREFIX+"dataLength = " + dataLength);
            if (data.length != dataLength) {
                data = null;
                checkOk = false;
            }
        }


        if (checkOk) {
            // ArrayUtils.subarray clamps to the array's end, so data shorter than six bytes yields
            // shorter slices instead of an exception.
            byte[] startMinuteByte = ArrayUtils.subarray(data, 0, 4);
            startMinute = ByteUtils.toInt(startMinuteByte);
            LOG4.info(LOG_PREFIX+"startMinute = " + startMinute);

            byte[] continueMinuteByte = ArrayUtils.subarray(data, 4, 6);
            continueMinute = ByteUtils.toShort(continueMinuteByte);
            LOG4.info(LOG_PREFIX+"continueMinute = " + continueMinute);

            // Detail is kept only when the length is exactly six header bytes plus one byte per
            // minute; for example, continueMinute 480 needs dataLength 486 and yields 480 detail
            // bytes.
            if (continueMinute != 0 && dataLength > 6 && dataLength == 6 + continueMinute) {
                LOG4.debug(LOG_PREFIX+"watch respone detail sleep data...");
                sleepDetail = ArrayUtils.subarray(data, 6, continueMinute + 6);
            }else {
                // The error log also covers continueMinute 0, and sleepDetail keeps its earlier
                // value.
                LOG4.error(LOG_PREFIX+"watch response no detail sleep data...");
            }
        }
    }

    public Short getDataLength() {
        return dataLength;
    }

    public void setDataLength(Short dataLength) {
        this.dataLength = dataLength;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public short getContinueMinute() {
        return continueMinute;
    }

    public void setContinueMinute(short continueMinute) {
        this.continueMinute = continueMinute;
    }

    public byte[] getSleepDetail() {
        return sleepDetail;
    }

    public void setSleepDetail(byte[] sleepDetail) {
        this.sleepDetail = sleepDetail;
    }
}
