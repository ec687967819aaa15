package com.garbebex.sharkey.protocol.crypto;

import org.apache.commons.lang3.ArrayUtils;

public class XorCipher implements Cipher2 {

    @Override
    public byte[] encrypt(byte[] plainText, byte[] key) {
        byte[] cipher;
        cipher = ArrayUtils.clone(plainText);
        for (int i = 0; i < cipher.length; i++) {
            cipher[i] = (byte) (cipher[i] ^ key[i % key.length]);
        }
        return cipher;
    }

    @Override
    public byte[] decrypt(byte[] cryptText, byte[] key) {
        return encrypt(cryptText, key);
    }

}
