/*
 * Reply type for command code 0x02, and its handleData ignores the payload, so no fields are
 * parsed.
 */
package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmdResp;

public class HeartbeatResp extends SharkeyCmdResp {

    @Override
    public byte getCmdCode() {
        return 0x02;
    }

    @Override
    public void handleData(byte[] data) {
    }

}
