/*
 * Called when a command finishes; the response is null on failure.
 */
package com.garbebex.sharkey.command;

public interface RespCallback {

    void onResponse(SharkeyCmdResp resp);
}
