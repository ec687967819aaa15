package com.garbebex.sharkey.protocol.crypto;

public interface Cipher2 {
    public byte[] encrypt(byte[] plainText, byte[] key);
    public byte[] decrypt(byte[] cryptText, byte[] key);
}
