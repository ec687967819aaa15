package cn.peltania.apdu;

import java.util.Arrays;

/**
 * 封装 APDU 响应数据，最后两个字节是状态字 SW1SW2
 * <p>"9000" 表示成功
 *
 */
public final class ApduResponse {

    /** 原始响应字节数组（数据域 + 2字节状态字） */
    protected byte[] data;
    /**
     * 构建方法
     * @param response 响应数据，可以为 null
     */
    public ApduResponse(byte[] response) {
        data = response;
    }
    /**
     * 获取 SW1
     * @return SW1 字节
     */
    public byte getSw1() {
        // For a null response both status bytes read as 0xFF; a response shorter than 2 bytes
        // throws ArrayIndexOutOfBoundsException.
        return data == null ? (byte) 0xFF: data[data.length - 2];
    }

    /**
     * 获取 SW2
     * @return SW2 字节
     */
    public byte getSw2() {
        return data == null ? (byte) 0xFF: data[data.length - 1];
    }

    /**
     * 获得状态字，SW1SW2
     * @return 状态字
     */
    public short getStatusWord() {
        // SW1's sign extension only affects bits the short cast drops, so only SW2 needs masking;
        // e.g. 90 00 gives 0x9000. A null response yields 0x00FF.
        return data == null ? (short) 0x00FF:
            (short) ((data[data.length-2] << 8) | (((int)data[data.length-1]) & 0x00FF));
    }

    /**
     * 判断命令是否执行成功
     * @return boolean 是否成功
     */
    public boolean isSuccess() {
        return matchesStatus((short) 0x9000);
    }

    /**
     * 检查响应的状态字 SW1SW2 是否与 swXX 匹配
     * @param swXX 状态字
     * @return boolean 是否匹配
     */
    public boolean matchesStatus(short swXX) {
        // The null check keeps a missing response from matching 0x00FF.
        return data != null && getStatusWord() == swXX;
    }

    /**
     * 获取数据域长度
     * @return 数据域长度
     */
    public int getDataLength() {
        return data == null ? 0 : data.length-2;
    }

    /**
     * 获取数据域
     * @return 数据域字节数组
     */
    public byte[] getData() {
        // Copy without the two status bytes; empty when only the status word came back.
        return data == null ? null : Arrays.copyOfRange(data, 0, getDataLength());
    }

    /**
     * 获取原始响应字节数组（含数据域和状态字）
     * @return 原始字节数组，data 为 null 时返回 null
     */
    public byte[] getRawBytes() {
        return data == null ? null : Arrays.copyOfRange(data, 0, data.length);
    }

}
