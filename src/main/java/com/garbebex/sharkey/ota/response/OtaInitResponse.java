/*
 * Decodes the reply to OtaInitCommand by its length. A five-byte reply carries a four-byte
 * initData after the action byte, and a nine-byte reply adds a four-byte lastOffset; both are kept
 * byte-reversed.
 */
package com.garbebex.sharkey.ota.response;

import com.garbebex.sharkey.crypto.ByteUtils2;
import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OtaInitResponse extends OtaActionResponse {

    private static final Logger logger = LoggerFactory.getLogger(OtaInitResponse.class.getSimpleName());

    /**
     * Both stay null for any length not listed in the switch, and lastOffset is set only for a
     * nine-byte reply.
     */
    private byte[] initData;
    private byte[] lastOffset;

    @Override
    public void handleData(byte[] in) {

        action = in[0];
        // An empty array throws at in[0] above, and lengths other than 1, 5 and 9 are ignored
        // without a log entry.
        switch (in.length) {
            case 1:
                logger.warn("No ota init info!");
                break;
            case 5:
                // For example, {02,0A,0B,0C,0D} gives initData {0D,0C,0B,0A}.
                initData = ArrayUtils.subarray(in, 1, 5);
                ArrayUtils.reverse(initData);
                logger.info("init res:{}", ByteUtils2.bytesToHex(initData));
                break;
            // Here initData is reversed as in the five-byte case, and lastOffset is reversed too. For example,
            // bytes 01,02,03,04 at positions 5 to 8 give {04,03,02,01}.
            case 9:
                initData = ArrayUtils.subarray(in, 1, 5);
                ArrayUtils.reverse(initData);
                logger.info("init res:{}", ByteUtils2.bytesToHex(initData));
                lastOffset = ArrayUtils.subarray(in, 5, 9);
                ArrayUtils.reverse(lastOffset);
                logger.info("ota lastOffset:{}", ByteUtils2.bytesToHex(lastOffset));
                break;
            default:
                break;
        }
    }

    public byte[] getInitData() {
        return initData;
    }

    public byte[] getLastOffset() {
        return lastOffset;
    }
}
