package com.garbebex.sharkey.protocol.crypto;

public class EncryptingEncoder extends SeedHolder implements Encoder {

    public EncryptingEncoder(byte[] data) {
        super(data);
    }

    @Override
    public byte[] encode(final byte[] data) {
        byte[] cipherData = data;
        for (byte b : header()) {
            if (data[0] == b) {
                return cipherData;
            }
        }

            cipherData = CryptoSession.encrypt(data, getData());

        return cipherData;
    }

}
