/*
 * Handles an error reply. The payload bytes are stored as a hex string from ByteUtils2.bytesToHex
 * and logged together with the inherited pairId.
 */
package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmdResp;
import com.garbebex.sharkey.crypto.ByteUtils2;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ErrorResp extends SharkeyCmdResp {
    private static final Logger log = LoggerFactory.getLogger(ErrorResp.class.getSimpleName());

    private String error;
    
    @Override
    public byte getCmdCode() {
        return (byte) 0x88;
    }

    @Override
    public void handleData(byte[] data) {
        // A null or empty payload only logs, so error keeps its previous value and getError
        // returns null if nothing was set before.
        if (data == null || data.length == 0) {
            log.error("ErrorCmdResp resp data is null!");
        } else {
        
            error = ByteUtils2.bytesToHex(data);
            log.error("cmd tradeId {} error, code is {}", pairId, error);
        }
    }

    public String getError() {
        return error;
    }
}
