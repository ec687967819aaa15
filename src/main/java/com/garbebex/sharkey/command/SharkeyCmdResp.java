/*
 * Base class for response parsers linked through next. Each instance checks a raw packet's
 * direction and command code, fills its header fields and payload, and passes the payload to the
 * subclass's handleData; otherwise it hands the packet on to the next link. The layout read is
 * code, pairId, seq, direction and status, then the payload, with a two-byte length prefix when
 * status is 0xFF. encode writes the same layout back.
 */
package com.garbebex.sharkey.command;

import com.garbebex.sharkey.crypto.ByteUtils2;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 这个类是所有的命令响应包的基类 若有新命令响应需要解析，需要继承此类，并实现下面的方法
 * <li>获取命令代码
 * <li>{@link #getCmdCode()}
 * <li>根据命令数据部分和长度组合成java bean
 * <li>{@link #handleData(byte[])}
 */
public abstract class SharkeyCmdResp {

    /**
     * 方向 -应答
     */
    protected static final byte DIR_RESPONSE = 0x01;

    /**
     * 日志记录器
     */
    private static final Logger LOG = LoggerFactory.getLogger(SharkeyCmdResp.class.getSimpleName());

    /**
     * 命令码不匹配时，交给下一个应答解析
     */
    protected SharkeyCmdResp next;

    /**
     * 应答所对应的请求id
     */
    protected byte pairId;

    /**
     * 应答的顺序号
     */
    protected byte seq;

    protected byte status;

    /**
     * 这个就是上面提到的data ，只有当这个CMD 有数据的时候 才不为空
     */
    protected byte[] data;

    /**
     * 存放扩展长度（状态为0xFF时），否则为空
     */
    protected byte[] extData;

    /**
     * 命令码
     */
    protected byte cmdCode;

    public SharkeyCmdResp() {
        // This runs before subclass field initializers, so getCmdCode overrides must not depend on
        // them.
        cmdCode = getCmdCode();
    }

    /**
     * 应答方向，固定为0x01
     */
    public static byte getResponseDir() {
        return DIR_RESPONSE;
    }

    public byte getPairId() {
        return pairId;
    }

    public void setPairId(byte pairId) {
        this.pairId = pairId;
    }

    public byte getSeq() {
        return seq;
    }

    public void setSeq(byte seq) {
        this.seq = seq;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    /**
     * The packet needs at least five bytes, since indexes 0 to 4 are read. A match returns this
     * same instance, so each later parse overwrites its fields.
     */
    public SharkeyCmdResp parse(byte[] raw) {
        SharkeyCmdResp resp = this;
        // The direction is checked before the code, so a packet with a wrong direction returns
        // null without trying next.
        if (DIR_RESPONSE != raw[3]) {
            LOG.error("cmd resp dir error! cmd:{}", ByteUtils2.bytesToHex(raw));
            resp = null;
        } else if (raw[0] == cmdCode) {
            pairId = raw[1];
            seq = raw[2];
            status = raw[4];
            // Reset so values from a previous packet do not carry over.
            data = null;
            extData = null;
            /**
             * 处理可变长度
             */
            if (raw.length > 5) {
                this.data = ArrayUtils.subarray(raw, 5, raw.length);
                //处理扩展长度
                if (status == CmdCode.CMD_CODE_FF) {
                    // The two bytes after the header are swapped into extData, and the rest
                    // becomes data.
                    extData = new byte[]{data[1], data[0]};
                    data = ArrayUtils.subarray(data, 2, data.length);
                    //校验数据是否完整
                    if (data.length == ByteUtils2.hexToInt(ByteUtils2.bytesToHex(extData))) {
                        ArrayUtils.reverse(extData);
                    } else {
                        LOG.error("extendsLen error!");
                        // A length mismatch returns null without calling handleData.
                        return null;
                    }
                }
                LOG.debug("dataPacket val:{}", ByteUtils2.bytesToHex(data));
                handleData(data);//handle data
            }
        } else if (next != null) {// go into next stage.
            resp = next.parse(raw);
        } else {
            LOG.error("UNKNOW COMMAND TYPE: {};raw: {}", ByteUtils2.byteToHex(raw[0]), ByteUtils2.bytesToHex(raw));
            resp = null;
        }
        return resp;
    }

    /**
     * @return 命令码
     */
    public abstract byte getCmdCode();

    /**
     * @param data 数据部分.
     */
    public abstract void handleData(byte[] data);

    public SharkeyCmdResp getNext() {
        return next;
    }

    public void setNext(SharkeyCmdResp next) {
        this.next = next;
    }

    /**
     * Encodes this response back to its raw bytes.
     *
     * @return byte value associated with this response
     */
    public byte[] encode() {
        // extData is written only when it is non-empty, and a null data array adds nothing.
        byte[] encoded = ArrayUtils.addAll(new byte[]{cmdCode}, pairId, seq, DIR_RESPONSE, status);
        if (ArrayUtils.isNotEmpty(extData)) {
            encoded = ArrayUtils.addAll(encoded, extData);
        }
        encoded = ArrayUtils.addAll(encoded, data);
        return encoded;
    }

    public byte[] getExtData() {
        return extData;
    }

    public void setExtData(byte[] extData) {
        this.extData = extData;
    }
}
