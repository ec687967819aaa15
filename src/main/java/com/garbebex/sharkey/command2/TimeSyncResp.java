/*
 * Reply for command code 0x0C. handleData ignores the payload, so nothing is parsed from it.
 */
package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmdResp;

public class TimeSyncResp extends SharkeyCmdResp {

    @Override
    public byte getCmdCode() {
        return 0x0C;
    }

    @Override
    public void handleData(byte[] data2) {

    }
}
