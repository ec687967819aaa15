package cn.peltania.apdu;

import java.nio.ByteBuffer;

/**
 * APDU 命令封装
 * <pre>
 * Case 1 (4字节)  : CLA INS P1 P2
 * Case 2 (5字节)  : CLA INS P1 P2 Le
 * Case 3 (≥6字节) : CLA INS P1 P2 Lc Data
 * Case 4 (≥7字节) : CLA INS P1 P2 Lc Data Le
 * </pre>
 *
 * 本封装按字段逐个存储，调用 {@link #toBytes()} 时按 Case 类型打包为字节数组。
 */
public class ApduCommand {

    /** 类字节（CLA） */
    public byte cla;
    /** 指令字节（INS） */
    public byte ins;
    /** 参数字节1（P1） */
    public byte p1;
    /** 参数字节2（P2） */
    public byte p2;
    /** 实际命令数据长度（Lc），Case 1/2 时为 0 */
    public byte lc;
    /** 期望响应长度（Le），Case 3 时为 0 */
    public byte le;
    /** 命令数据域（Case 3/4 时使用，其余为 null） */
    public byte[] data;

    /**
     * Case 类型：2~4 由对应的构造方法设置，默认构造时为 0
     */
    public byte caseType;

    /**
     * 默认构造方法，所有字段为 0 或 null
     */
    public ApduCommand() {
        cla = 0;
        ins = 0;
        p1 = 0;
        p2 = 0;
        lc = 0;
        le = 0;
        data = null;
        caseType = 0;
    }

    /**
     * 构造方法（Case 2：INS 没有命令数据，有响应）
     * @param cla 类字节
     * @param ins 指令字节
     * @param p1 参数字节1
     * @param p2 参数字节2
     * @param le 期望响应长度
     */
    public ApduCommand(byte cla, byte ins, byte p1, byte p2, byte le) {
        this.cla = cla;
        this.ins = ins;
        this.p1 = p1;
        this.p2 = p2;
        this.lc = 0;
        this.le = le;
        this.data = null;
        caseType = 2;
    }

    /**
     * 构造方法（Case 3：INS 有命令数据，没有响应）
     * @param cla 类字节
     * @param ins 指令字节
     * @param p1 参数字节1
     * @param p2 参数字节2
     * @param lc 实际命令数据长度
     * @param cmdData 实际命令数据
     */
    public ApduCommand(byte cla, byte ins, byte p1, byte p2, byte lc, byte[] cmdData) {
        this.cla = cla;
        this.ins = ins;
        this.p1 = p1;
        this.p2 = p2;
        this.lc = lc;
        this.le = 0;
        // The array is copied, so later changes to cmdData do not alter this command; a null
        // cmdData throws NullPointerException.
        data = new byte[cmdData.length];
        System.arraycopy(cmdData, 0, data, 0, cmdData.length);
        caseType = 3;
    }

    /**
     * 构造方法（Case 4：INS 有命令数据，有响应）
     * @param cla 类字节
     * @param ins 指令字节
     * @param p1 参数字节1
     * @param p2 参数字节2
     * @param lc 实际命令数据长度
     * @param cmdData 实际命令数据
     * @param le 期望响应长度
     */
    public ApduCommand(byte cla, byte ins, byte p1, byte p2, byte lc, byte[] cmdData, byte le) {
        this.cla = cla;
        this.ins = ins;
        this.p1 = p1;
        this.p2 = p2;
        this.lc = lc;
        this.le = le;
        data = new byte[cmdData.length];
        System.arraycopy(cmdData, 0, data, 0, cmdData.length);
        caseType = 4;
    }

    /**
     * 转换 ApduCommand 类为字节流
     * @return 字节流
     */
    public byte[] toBytes() {
        ByteBuffer bb;
        // The buffer is allocated to the exact command length, so array() returns just the encoded
        // bytes with nothing trailing.
        if (1 == caseType) {
            bb = ByteBuffer.allocate(4);
            bb.put(cla).put(ins).put(p1).put(p2);
        } else if (2 == caseType) {
            bb = ByteBuffer.allocate(5);
            bb.put(cla).put(ins).put(p1).put(p2).put(le);
        } else if (3 == caseType) {
            // The length comes from data.length, not lc, and the Lc byte is written as given, so
            // lc should equal the data length; e.g. 6 data bytes give 5 + 6 = 11 bytes.
            bb = ByteBuffer.allocate(5 + data.length);
            bb.put(cla).put(ins).put(p1).put(p2).put(lc).put(data);
        } else {// Case 4 及其他
            // Header, Lc, data and Le make 6 bytes plus data, e.g. 11 data bytes give 17. Any
            // caseType other than 1 to 3 lands here and needs non-null data.
            bb = ByteBuffer.allocate(6 + data.length);
            bb.put(cla).put(ins).put(p1).put(p2);
            bb.put(lc).put(data).put(le);
        }
        return bb.array();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return HexUtil.bytesToHex(toBytes());
    }
}
