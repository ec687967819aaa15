/*
 * Builds the handshake request, command code 0x0A. It sends a payload decoded from a fixed hex
 * literal, sets flags to 1, and maps its reply to HandshakeResp.
 */
package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmd;
import com.garbebex.sharkey.crypto.ByteUtils2;

/**
 *  0x0A 握手 */
public class HandshakeReq extends SharkeyCmd<HandshakeResp>{

    public HandshakeReq() {
    }

    @Override
    public byte getCmdCode() {
        return 0x0A;
    }

    @Override
    public byte[] buildData() {
        // The literal is decoded again on every call, so each call returns a new array with the
        // same content.
        return ByteUtils2.hexToBytes("7761746368646174612d74687265736865722d68616e647368616b65");
    }

    @Override
    public int getFlags() {
        return 1;
    }

    @Override
    protected Class<HandshakeResp> getResponseClass() {
        return HandshakeResp.class;
    }
}
