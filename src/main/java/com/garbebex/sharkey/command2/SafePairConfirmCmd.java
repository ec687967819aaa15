/*
 * Sends the safe-pair key under command code 0x16 as 0x03 followed by the key bytes. The device's
 * answer arrives through onData, which turns a two-byte reply of 0x03 plus a confirmation flag
 * into a ConfirmResult that getPairResult returns. The timeout is 40000 and retries are zero. The
 * result stays null until a valid reply arrives, and a reply with an unknown flag resets it to
 * null.
 */
package com.garbebex.sharkey.command2;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.DataListener;
import com.garbebex.sharkey.command.SharkeyCmd;

/**
 * 安全配对：发送密钥并接收用户确认结果
 */
public class SafePairConfirmCmd extends SharkeyCmd<ConfirmResponse> implements DataListener {

    private static final Logger LOG = LoggerFactory.getLogger(SafePairConfirmCmd.class.getSimpleName());

    private byte[] key;

    private ConfirmResult result2;

    public SafePairConfirmCmd(byte[] key) {
        // A key that is not exactly 8 bytes is only logged; it is still stored and sent.
        if(ArrayUtils.isEmpty(key) || key.length != 8){
            LOG.error("key length must be 8!");
        }
        this.key = key;
        this.timeoutMs = 40000;
        this.retryCount = 0;
    }

    @Override
    public byte getCmdCode() {
        return (byte) 0x16;
    }

    @Override
    public byte[] buildData() {
        // For an 8-byte key the payload is 9 bytes: 03 followed by the key.
        byte[] data = new byte[]{0x03};
        data = ArrayUtils.addAll(data, key);
        return data;

    }

    @Override
    public int getFlags() {
        return 1;
    }

    @Override
    protected Class<ConfirmResponse> getResponseClass() {
        return ConfirmResponse.class;
    }

    public ConfirmResult getPairResult() {
        return result2;
    }

    private void setResult(ConfirmResult r) {
        result2 = r;
    }

    @Override
    public void onData(byte[] data) {
        // 第二个字节：0x00 用户未确认，0x01 用户已确认
        if(data.length != 2){
            // A wrong length or a wrong first byte is only logged, and any earlier result stays in
            // place.
            LOG.error("SafePairCmd resp data len not 2!");
        }else if(data[0] != 0x03){
            LOG.info("first data byte must be 03!");
        }else{
            LOG.info("safe pair user confirm res" );
            // A fresh ConfirmResult replaces the earlier one before the flag is checked.
            result2 = new ConfirmResult();
            if(data[1] == 0x00){
                LOG.info("safe pair confirm fail!");
                result2.setSuccess(false);
            }else if(data[1] == 0x01){
                LOG.info("safe pair confirm succ!");
                result2.setSuccess(true);
            }else{
                // Any flag other than 0x00 or 0x01 discards the new result, so getPairResult
                // returns null.
                result2 = null;
            }
        }
    }

    /**
     * success defaults to false, and because setSuccess is private only the enclosing command can
     * change it.
     */
    public class ConfirmResult{

        private boolean success;

        public boolean isSuccess() {
            return success;
        }

        private void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
