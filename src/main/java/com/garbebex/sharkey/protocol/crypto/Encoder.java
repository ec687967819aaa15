package com.garbebex.sharkey.protocol.crypto;

public interface Encoder {
    public byte[] encode(byte[] data);
}
