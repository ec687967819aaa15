/*
 * Parses raw BLE bytes into a response; callers treat null as unparsable.
 */
package com.garbebex.sharkey.command;

public interface RespParser {
    SharkeyCmdResp parse(byte[] data);
}
