/*
 * Decodes the reply to OtaDataCommand: a four-byte value after the action byte is kept in reversed
 * order as data3.
 */
package com.garbebex.sharkey.ota.response;

import com.garbebex.sharkey.crypto.ByteUtils2;
import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OtaDataResponse extends OtaActionResponse {

    private static final Logger logger = LoggerFactory.getLogger(OtaDataResponse.class.getSimpleName());
    private byte[] data3;

    @Override
    public void handleData(byte[] in) {
        action = in[0];
        // Expects at least one byte, since an empty array throws at in[0]. Only lengths 1 and 5
        // are handled; any other length leaves data3 null.
        switch (in.length) {
            case 1:
                logger.warn("No ota data info!");
                break;
            case 5:
                // Bytes 1 to 4 are reversed, so {03,0A,0B,0C,0D} gives {0D,0C,0B,0A}.
                data3 = ArrayUtils.subarray(in, 1, 5);
                ArrayUtils.reverse(data3);
                logger.info("ota data res:{}", ByteUtils2.bytesToHex(data3));
                break;
            default:
                break;
        }
    }

    public byte[] getData3() {
        return data3;
    }
}
