/*
 * Builds the time-sync request, command code 0x0C, with a 10 s timeout. When withExtra is true,
 * the payload is the local time as "HH:mm", a newline and the extra text. This is UTF-8 encoded,
 * cut to at most 150 bytes and followed by one zero byte. Otherwise the payload is empty.
 * buildData goes to buildTextData, which asks buildMessage for the text before encoding it.
 */
package com.garbebex.sharkey.command2;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.garbebex.sharkey.command.SharkeyCmd;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

/**
 *  0x0C 同步时间 */
public class TimeSyncReq extends SharkeyCmd<TimeSyncResp> {
    /**
     * The cap counts text bytes only; the terminating zero byte is added after it, so the payload
     * is at most 151 bytes.
     */
    private static final int MAX_LENGTH = 150;
    /**
     * Epoch milliseconds; only the hour and minute in the default time zone reach the payload.
     */
    private long timeMillis;

    private String extra;

    private boolean withExtra;

    public TimeSyncReq(long timeMillis, String extra, boolean withExtra) {
        this.timeoutMs = 10 * 1000;
        this.timeMillis = timeMillis;
        this.extra = extra;
        this.withExtra = withExtra;
    }

    @Override
    public byte getCmdCode() {
        return 0x0C;
    }

    @Override
    public byte[] buildData() {
        return buildTextData();
    }

    private byte[] buildTextData() {

        if (withExtra) {
            String message = buildMessage();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            //计算message字节总数
            int numBytes = 0;
            byte[] temp;
            // Each char is encoded on its own, so the cut always falls between whole encoded chars
            // and never inside a multi-byte sequence.
            for (int i = 0, len = message.length(); i < len; i++) {
                String s = message.substring(i, i + 1);
                try {
                    temp = s.getBytes("UTF-8");
                    numBytes += temp.length;
                    // The char that would cross the cap is dropped and the loop stops. With 149
                    // bytes written, a 3-byte char makes 152, so it is undone and the text stays
                    // at 149 bytes.
                    if (numBytes > MAX_LENGTH) {
                        numBytes -= temp.length;
                        break;
                    } else {
                        try {
                            baos.write(temp);
                        } catch (IOException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }


            // The zero byte marks where the text ends.
            baos.write(0);
            return baos.toByteArray();
        } else {
            return new byte[0];
        }
    }

    private String buildMessage() {
        String message = new String();
        // The Calendar uses the JVM's default time zone and locale to get the hour of day and the
        // minute.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        // Hour and minute are padded to two digits. For 9:05 the message starts "09:05\n".
        if (hour < 10) {
            message += "0";
            message += hour;
        } else {
            message += hour;
        }
        if (minute < 10) {
            message = message + ":0" + minute;
        } else {
            message = message + ":" + minute;
        }
        message += "\n";
        if (withExtra) {
            message = message + extra;
        }
        return message;
    }

    @Override
    protected Class<TimeSyncResp> getResponseClass() {
        return TimeSyncResp.class;
    }
}
