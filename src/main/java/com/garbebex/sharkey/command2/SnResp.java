/*
 * Parses the reply to command code 0x19 into a serial number string. The data is cut at its first
 * 0x00 byte, and what remains is converted to text by AppContext.bytesToText.
 */
package com.garbebex.sharkey.command2;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCmdResp;
import com.garbebex.sharkey.crypto.AppContext;

public class SnResp extends SharkeyCmdResp {

    private static final Logger LOG6 = LoggerFactory.getLogger(SnResp.class.getSimpleName());
    private String serialNumber;

    @Override
    public byte getCmdCode() {
        return 0x19;
    }

    @Override
    public void handleData(byte[] data) {
        // 序列号以0x00结尾
        int index = ArrayUtils.indexOf(data, (byte)0x00);
        // ArrayUtils.indexOf also returns -1 for null data. With no 0x00 byte, the whole array is
        // converted after a warning; for 41 42 00 43 only 41 42 is kept.
        if(index < 0){
            LOG6.warn("SN end no 0x00!");
        }else{
            data = ArrayUtils.subarray(data, 0, index);
        }
        this.serialNumber = AppContext.bytesToText(data);
        LOG6.info("device SN: {}", this.serialNumber );

    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
