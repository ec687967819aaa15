package com.garbebex.sharkey.protocol.crypto;

public class DecryptingDecoder extends SeedHolder implements Decoder {

    public DecryptingDecoder(byte[] data) {
        super(data);
    }

    @Override
    public byte[] decode(final byte[] data) {
        byte[] plainData = data;
        for (byte b : header()) {
            if (data[0] == b) {
                return plainData;
            }
        }
            plainData = CryptoSession.decrypt(data, getData());

        return plainData;
    }
}
