package com.garbebex.sharkey.protocol.crypto;

public abstract class SeedHolder {

    private byte[] data;

    public SeedHolder(byte[] data) {
        this.data = data;
    }

    // 首字节为以下值时不做加解密
    byte[] header() {
        return new byte[]{0x16, 0x0a, 0x19, 0x1a, 0x77, 0x57};
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

}
