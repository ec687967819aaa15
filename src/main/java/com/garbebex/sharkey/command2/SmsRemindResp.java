/*
 * Parses the reply to command code 0x00 by mapping its first data byte to one of three remind
 * statuses; any other value is recorded as STATUS_INVALID.
 */
package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmdResp;

public class SmsRemindResp extends SharkeyCmdResp {

    public static final int STATUS_DISABLED = 0x00;
    public static final int STATUS_PENDING = 0x01;
    public static final int STATUS_CONFIRMED = 0x02;
    public static final int STATUS_INVALID = -0x01;

    /**
     * STATUS_INVALID (-1) is the starting value, and null or empty data leaves the current value
     * in place.
     */
    private int remindStatus = STATUS_INVALID;

    @Override
    public byte getCmdCode() {
        return 0x00;
    }

    @Override
    public void handleData(byte[] data) {
        if (data == null || data.length < 1) {
            return;
        }

        byte rSt = data[0];
        // The byte is sign-extended before it is compared with the int constants, so 0x80 and
        // above read as negative and fall through to STATUS_INVALID.
        if (STATUS_CONFIRMED == rSt) {
            remindStatus = STATUS_CONFIRMED;
        } else if (STATUS_PENDING == rSt) {
            remindStatus = STATUS_PENDING;
        } else if (STATUS_DISABLED == rSt) {
            remindStatus = STATUS_DISABLED;
        } else {
            remindStatus = STATUS_INVALID;
        }
    }

    public int getRemindStatus() {
        return remindStatus;
    }

    public void setStatus(int status) {
        this.remindStatus = status;
    }

}
