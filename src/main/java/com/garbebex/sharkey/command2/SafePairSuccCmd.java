/*
 * Sends check data under command code 0x16 as 0x04 followed by the check bytes. onData accepts
 * only a three-byte reply whose first byte is 0x04 and stores the remaining two bytes, as a hex
 * string, in a PairResult. getPairResult returns null until such a reply arrives. Replies with a
 * wrong length or a wrong prefix are logged and leave any earlier result in place.
 */
package com.garbebex.sharkey.command2;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.DataListener;
import com.garbebex.sharkey.command.SharkeyCmd;
import com.garbebex.sharkey.crypto.ByteUtils2;

public class SafePairSuccCmd extends SharkeyCmd<ConfirmResponse> implements DataListener {

    private static final Logger LOG = LoggerFactory.getLogger(SafePairSuccCmd.class.getSimpleName());

    private byte[] checkData;

    private PairResult result3;

    /**
     * This constructor leaves checkData null, and ArrayUtils.addAll with a null second array
     * copies only the first, so the payload is just 0x04.
     */
    public SafePairSuccCmd(){

    }

    public SafePairSuccCmd(byte[] checkData) {
        // Empty check data is only logged, and construction continues.
        if(ArrayUtils.isEmpty(checkData)){
            LOG.error("checkData empty!");
        }
        // Here too the payload is 0x04 followed by these bytes, for example 04 AA BB for two check
        // bytes.
        this.checkData = checkData;
    }

    @Override
    public byte getCmdCode() {
        return (byte) 0x16;
    }

    @Override
    public byte[] buildData() {
        byte[] data = new byte[]{(byte) 0x04};
        data = ArrayUtils.addAll(data, checkData);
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

    public PairResult getPairResult() {
        return result3;
    }

    private void setResult(PairResult r) {
        result3 = r;
    }

    @Override
    public void onData(byte[] data) {
        if(data.length != 3){
            LOG.error("SafePairSuccCmd resp data len not 3!");
        }else if(data[0] != 0x04){
            LOG.info("SafePairSuccCmd resp first data byte must be 04!");
        }else{
            LOG.info("safe pair SafePairSuccCmd res" );
            result3 = new PairResult();
            // The two bytes after the 0x04 prefix become the pair state, rendered as a hex string
            // by ByteUtils2.
            result3.setPairState(ByteUtils2.toHexString(ArrayUtils.subarray(data, 1, data.length)));
        }
    }

    public class PairResult{

        /**
         * These pair-state constants are four-character strings, the same type that getPairState
         * returns.
         */
        public static final String CODE_0000 = "0000";
        public static final String CODE_0001 = "0001";
        public static final String CODE_0002 = "0002";

        private String pairState;

        public String getPairState() {
            return pairState;
        }

        private void setPairState(String pairState) {
            this.pairState = pairState;
        }
    }

}
