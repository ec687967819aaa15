package com.garbebex.sharkey.command;

/**
 * 命令执行后的raw data监听。
 * <p/>
 */
public interface DataListener {
    /**
     * data is the response's data part and may be null.
     */
    void onData(byte[] data);
}
