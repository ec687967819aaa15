/*
 * Sends command code 0x16 with a leading zero byte followed by the ASCII bytes of the pair code.
 * The constructor reads the code from AppContext, and setPairCode can replace it before the
 * payload is built. Flags are reported as 1, and the reply is parsed as ConfirmResponse.
 */
package com.garbebex.sharkey.command2;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCmd;
import com.garbebex.sharkey.crypto.AppContext;

public class PairCodeCmd extends SharkeyCmd<ConfirmResponse> {

    private static final Logger LOG = LoggerFactory.getLogger(PairCodeCmd.class.getSimpleName());

    private String pairCode;

    public PairCodeCmd(){
        this.pairCode = AppContext.getPairCode();
    }

    @Override
    public byte getCmdCode() {
        return 0x16;
    }

    @Override
    public byte[] buildData() {
        byte[] data = null;
        try {
            // A new byte[1] is zero-filled, so the payload starts with 0x00; for example, pair
            // code "1234" gives 00 31 32 33 34.
            data = new byte[1];
            // A null pair code throws NullPointerException at getBytes.
            data = ArrayUtils.addAll(data, pairCode.getBytes("US-ASCII"));
        } catch (UnsupportedEncodingException e) {
            LOG.error("UnsupportedEncodingException", e);
            // On the encoding error, null is returned instead of a payload. US-ASCII is a standard
            // charset in every JVM.
            data = null;
        }
        return data;
    }

    public String getPairCode() {
        return pairCode;
    }

    public void setPairCode(String pairCode) {
        this.pairCode = pairCode;
    }

    @Override
    public int getFlags() {
        return 1;
    }

    @Override
    protected Class<ConfirmResponse> getResponseClass() {
        return ConfirmResponse.class;
    }
}
