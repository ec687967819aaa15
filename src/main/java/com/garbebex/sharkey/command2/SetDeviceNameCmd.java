/*
 * Sends the device name as UTF-8 bytes under command code 0x1B, with no length prefix and no
 * terminator, and parses the reply as SetDeviceNameResp.
 */
package com.garbebex.sharkey.command2;

import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCmd;

public class SetDeviceNameCmd extends SharkeyCmd<SetDeviceNameResp> {

    private static final Logger LOG = LoggerFactory.getLogger(SetDeviceNameCmd.class.getSimpleName());

    private String deviceName;

    public SetDeviceNameCmd(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public byte getCmdCode() {
        return 0x1B;
    }

    @Override
    public byte[] buildData() {
        byte[] data = null;
        try {
            // A null name throws NullPointerException here. Multi-byte characters make the payload
            // longer than the name's character count; for example, "é" encodes as two bytes.
            data = deviceName.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // On the encoding error the payload stays null. UTF-8 is a standard charset in every
            // JVM.
            LOG.error("ChangeDeviceNameCmd error!", e);
        }
        return data;
    }

    @Override
    protected Class<SetDeviceNameResp> getResponseClass() {
        return SetDeviceNameResp.class;
    }

}
