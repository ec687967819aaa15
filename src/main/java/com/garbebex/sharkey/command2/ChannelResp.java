/*
 * Reply type for command code 0x08, and its handleData reads nothing from the payload.
 */
package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmdResp;

public class ChannelResp extends SharkeyCmdResp {

    public static String DEFAULT_HEX = "fbfbf5ff";

    @Override
    public byte getCmdCode() {
        return 0x08;
    }

    @Override
    public void handleData(byte[] data) {
    }
}
