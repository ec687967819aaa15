package com.garbebex.sharkey.protocol.crypto;

public interface Decoder {
    public byte[] decode(byte[] data);
}
