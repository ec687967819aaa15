/*
 * Sends an int timestamp under command code 0x1F as four bytes, reversed from the order
 * ByteUtils2.toIntBytes returns, and parses the reply as SetTimestampResp.
 */
package com.garbebex.sharkey.command2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCmd;
import com.garbebex.sharkey.crypto.ByteUtils2;

public class SetTimestampCmd extends SharkeyCmd<SetTimestampResp> {

    private static final Logger LOG = LoggerFactory.getLogger(SetTimestampCmd.class.getSimpleName());

    private int timestamp;

    public SetTimestampCmd(int timestamp) {
        this.timestamp = timestamp;
    }


    @Override
    public byte getCmdCode() {
        return 0x1F;
    }

    @Override
    public byte[] buildData() {
        // 小端字节序
        byte[] temp = ByteUtils2.toIntBytes(timestamp);
        // Indexes 3 down to 0 are copied, so whatever order toIntBytes produces is reversed; that
        // array must hold at least four bytes.
        byte[] data = new byte[]{temp[3],temp[2],temp[1],temp[0]};
        return data;
    }

    @Override
    protected Class<SetTimestampResp> getResponseClass() {
        return SetTimestampResp.class;
    }
}
