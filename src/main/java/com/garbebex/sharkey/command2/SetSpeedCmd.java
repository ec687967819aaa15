/*
 * Maps a SpeedMode to a one-byte payload for command code 0x57, with flags set to 1 and retries
 * set to zero. The reply is parsed as SpeedResp, whose constants use the same 0x00, 0x01 and 0x04
 * values sent here.
 */
package com.garbebex.sharkey.command2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCmd;

public class SetSpeedCmd extends SharkeyCmd<SpeedResp> {

    private static final Logger LOG = LoggerFactory.getLogger(SetSpeedCmd.class.getSimpleName());

    private SpeedMode speed;

    public SetSpeedCmd(SpeedMode speed) {
        this.retryCount = 0;
        this.speed = speed;
    }

    @Override
    public byte getCmdCode() {
        return 0x57;
    }

    @Override
    public byte[] buildData() {
        // Fast sends 0x00, slow 0x01, query 0x03 and super fast 0x04; no mode sends 0x02.
        if (SpeedMode.FAST_SPEED.equals(speed)) {
            return new byte[]{0x00};
        } else if (SpeedMode.SLOW_SPEED.equals(speed)) {
            return new byte[]{0x01};
        } else if (SpeedMode.QUERY_SPEED.equals(speed)) {
            return new byte[]{0x03};
        } else if (SpeedMode.SUPER_FAST_SPEED.equals(speed)) {
            return new byte[]{0x04};
        }
        // Reached only for a null speed, because all four enum values are matched above; an empty
        // payload is sent then.
        return new byte[0];
    }

    @Override
    public int getFlags() {
        return 1;
    }

    @Override
    protected Class<SpeedResp> getResponseClass() {
        return SpeedResp.class;
    }

    public enum SpeedMode {
        FAST_SPEED,
        SLOW_SPEED,
        QUERY_SPEED,
        SUPER_FAST_SPEED
    }
}
