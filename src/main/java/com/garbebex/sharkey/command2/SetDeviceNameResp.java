/*
 * Reply type for command code 0x1B, and its handleData ignores the payload, so no fields are
 * parsed.
 */
package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmdResp;

public class SetDeviceNameResp extends SharkeyCmdResp {
    @Override
    public byte getCmdCode() {
        return 0x1B;
    }

    @Override
    public void handleData(byte[] data) {
        return;
    }
}
