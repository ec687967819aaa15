package com.garbebex.sharkey.protocol.crypto;

import com.garbebex.sharkey.crypto.AppContext;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CryptoSession {

    public static final String PROTOCOL_VERSION = "1.76";

    private static final Logger LOG = LoggerFactory.getLogger(CryptoSession.class.getSimpleName());

    private static Cipher2 algorithm;


    public static void initAlgorithm(final String blProtocolVer) {
        if (StringUtils.isBlank(blProtocolVer)) {
            LOG.error("initAlgorithm blProtocolVer is blank!");
        } else if (AppContext.checkVersion(PROTOCOL_VERSION, blProtocolVer)) {// 版本比对
            algorithm = new XorCipher();
        } else {
            algorithm = new Rc4Cipher();
        }
    }

    static byte[] encrypt(byte[] fullData, byte[] key) {
        return transform(fullData, key, true);
    }

    private static byte[] transform(byte[] fullData, byte[] key, boolean modeEncrypt) {
        if (algorithm == null) {
            throw new IllegalStateException("initAlgorithm() first!");
        }
        if (fullData.length > 5) {//注意：data至少要有长度字段，至少要有一字节命令字段
            byte[] header;
            byte[] data;
            // 左闭右开，末索引位置取不到
            // 第5字节为0xFF时头部为7字节
            if (fullData[4] == -1) {
                header = ArrayUtils.subarray(fullData, 0, 7);
                data = ArrayUtils.subarray(fullData, 7, fullData.length);
            } else {
                header = ArrayUtils.subarray(fullData, 0, 5);
                data = ArrayUtils.subarray(fullData, 5, fullData.length);
            }
            data = modeEncrypt ? algorithm.encrypt(data, key) : algorithm.decrypt(data, key);
            fullData = ArrayUtils.addAll(header, data);
        }
        return fullData;
    }

    static byte[] decrypt(byte[] fullData, byte[] key) {
        return transform(fullData, key, false);
    }


    public static final byte[] protect(byte[] plainText){
        if(algorithm == null){
            throw new IllegalStateException("initAlgorithm() first!");
        }
        return algorithm.encrypt(AppContext.toBytes("Example_Product"),plainText);
    }


}
