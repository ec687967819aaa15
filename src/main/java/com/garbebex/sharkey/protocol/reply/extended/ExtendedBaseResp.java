/*
 * Base reply for code 0x1E. handleData ignores the payload, and the dispatcher returns this type
 * for null payloads and for 7F 00 payloads.
 */
package com.garbebex.sharkey.protocol.reply.extended;

import com.garbebex.sharkey.command.SharkeyCmdResp;

public class ExtendedBaseResp extends SharkeyCmdResp {
    @Override
    public byte getCmdCode() {
        return 0x1E;
    }

    @Override
    public void handleData(byte[] data2) {
        
    }
}
