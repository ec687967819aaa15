/*
 * Reply for command code 0x05. handleData ignores the payload, so nothing is extracted from it.
 */
package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmdResp;

public class ResetResp extends SharkeyCmdResp{
    @Override
    public byte getCmdCode() {
        return 0x05;
    }

    @Override
    public void handleData(byte[] data) {
    }
}
