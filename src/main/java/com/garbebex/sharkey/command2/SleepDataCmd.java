/*
 * Requests sleep data under command code 0x17. The payload is the mode byte, then the
 * ByteUtils.toBytes encodings of startTime2 and of duration. The constructor chooses the timeout
 * from duration: 15000 above 100, otherwise 10000.
 */
package com.garbebex.sharkey.command2;

import org.apache.commons.lang3.ArrayUtils;

import com.garbebex.sharkey.command.SharkeyCmd;
import com.garbebex.sharkey.crypto.ByteUtils;

public class SleepDataCmd extends SharkeyCmd<SleepDataResp> {

    public static final byte MODE_OFF = (byte) 0x00;
    public static final byte MODE_ON = (byte) 0x01;

    private byte mode;
    private short startTime2;
    private short duration;

    public SleepDataCmd(byte mode, short startTime2,  short duration) {

        this.mode = mode;
        this.startTime2 = startTime2;
        this.duration = duration;

        // A duration of 101 or more gets 15000 ms; 100 or less, including negative values, gets
        // 10000 ms.
        if (duration > 100) {//时长超过100时延长超时时间
            timeoutMs = 15 * 1000;
        }else {
            timeoutMs = 10 * 1000;
        }
    }

    @Override
    public byte getCmdCode() {
        return 0x17;
    }

    @Override
    public byte[] buildData() {

        byte[] shortStartTime2 = ByteUtils.toBytes(startTime2);
        byte[] shortDuration = ByteUtils.toBytes(duration);

        // ArrayUtils.add on a null array creates a one-element array, so the payload begins with
        // the mode byte alone.
        byte[] data = null;
        data = ArrayUtils.add(data, mode);
        data = ArrayUtils.addAll(data, shortStartTime2);
        data = ArrayUtils.addAll(data, shortDuration);

        return data;
    }

    @Override
    protected Class<SleepDataResp> getResponseClass() {
        return SleepDataResp.class;
    }
}
