/*
 * Parses the reply to command code 0x57 by keeping its first data byte as the speed. The constants
 * name the fast, slow and super-fast byte values that SetSpeedCmd sends.
 */
package com.garbebex.sharkey.command2;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCmdResp;

public class SpeedResp extends SharkeyCmdResp {

    private static final Logger LOG5 = LoggerFactory.getLogger(SpeedResp.class.getSimpleName());
    public static final byte SPEED_FAST = (byte) 0x00;
    public static final byte SPEED_SLOW = (byte) 0x01;
    public static final byte SPEED_SUPER_FAST = (byte) 0x04;
    
    /**
     * -1 marks that no reply byte has been read, and null or empty data leaves it there.
     */
    private byte speed = (byte)-1;

    @Override
    public byte getCmdCode() {
        return 0x57;
    }

    @Override
    public void handleData(byte[] data) {
        if (ArrayUtils.isEmpty(data)) {
            LOG5.warn("CHANGE SPEED NO RESP DATA!");
        } else {
            speed = data[0];
        }
    }

    public byte getSpeed() {
        return speed;
    }
}
