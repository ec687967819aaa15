/*
 * Builds a reminder payload for command code 0x00 made of three one-byte header fields (type, id
 * and flags) followed by the content's UTF-8 bytes. The header and the content are each rendered
 * to hex with ByteUtils2, the two strings are joined, and the result is parsed back into bytes.
 * The reply is parsed as SmsRemindResp.
 */
package com.garbebex.sharkey.command2;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCmd;
import com.garbebex.sharkey.crypto.ByteUtils2;

/**
 * 提醒命令
 */
public class SmsRemindCmd extends SharkeyCmd<SmsRemindResp> {

    private static final Logger LOG = LoggerFactory.getLogger(SmsRemindCmd.class.getSimpleName());
    private int remindType;// 提醒类型
    private int remindId;// 提醒id
    private int remindFlags;// 提醒标志
    private String content;// 提醒内容

    public SmsRemindCmd(int remindType, int remindId, int remindFlags, String content) {
        this.remindType = remindType;
        this.remindId = remindId;
        this.remindFlags = remindFlags;
        this.content = content;
    }


    @Override
    public byte getCmdCode() {
        return 0x00;
    }

    @Override
    public byte[] buildData() {
        byte[] data = null;
        try {
            // Null content leaves only the three header bytes in the payload.
            String contentStr = "";
            if (content != null) {
                contentStr = ByteUtils2.toHexString(content.getBytes("utf-8"));
            }
            // Each int field is reduced to a single byte by ByteUtils2.toByte, so the header is
            // three bytes wide.
            byte typeByte = ByteUtils2.toByte(remindType);
            byte idByte = ByteUtils2.toByte(remindId);
            byte flagsByte = ByteUtils2.toByte(remindFlags);

            // The content's hex follows the header's hex, so content "A" adds its UTF-8 byte 0x41
            // after the three header bytes.
            String headStr = ByteUtils2.toHexString(ArrayUtils.addAll(new byte[]{typeByte}, idByte, flagsByte));
            headStr += contentStr;

            data = ByteUtils2.toBytes(headStr);

        } catch (UnsupportedEncodingException e) {
            // On the encoding error the payload stays null. UTF-8 is a standard charset in every
            // JVM.
            LOG.error("send smsRemindCmd error!", e);
        }

        return data;
    }

    @Override
    protected Class<SmsRemindResp> getResponseClass() {
        return SmsRemindResp.class;
    }

}
