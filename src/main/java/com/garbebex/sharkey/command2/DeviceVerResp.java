/*
 * Decodes the device's version reply into a version string. The payload is cut at its first zero
 * byte and turned into text with AppContext.bytesToString. Everything up to and including the
 * first 'v' or 'V' is then dropped, and the result is kept for getDeviceVer.
 */
package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmdResp;
import com.garbebex.sharkey.crypto.AppContext;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceVerResp extends SharkeyCmdResp {
    private static final Logger log = LoggerFactory.getLogger(DeviceVerResp.class.getSimpleName());
    private String deviceVer;
    @Override
    public byte getCmdCode() {
        return (byte) 0x1A;
    }

    @Override
    public void handleData(byte[] data) {
        // ArrayUtils.indexOf gives -1 when there is no zero byte, and then the whole array is
        // decoded as the version text.
        int len = ArrayUtils.indexOf(data, (byte) 0x00);
        if (len >= 0) {
            data = ArrayUtils.subarray(data, 0, len);
        }else{
            log.info("DeviceVer end no 0x00!");
        }
        deviceVer = AppContext.bytesToString(data);
        log.info("device ver: {}",deviceVer);
        // A blank result is only logged and left as it is, so getDeviceVer can return an empty or
        // whitespace-only string.
        if (StringUtils.isBlank(deviceVer)) {
            log.error("ver is blank!");
        }else{
            int index = StringUtils.indexOfIgnoreCase(deviceVer, "v");
            // A 'v' in the last position is left in place, so "abcv" stays "abcv". For "FW v1.2",
            // index is 3 and the stored version becomes "1.2".
            if (index >=0 && index!=deviceVer.length()-1) {
                deviceVer = deviceVer.substring(index + 1);
            }
            log.info("final device ver: {}",deviceVer);
        }
    }

    public String getDeviceVer() {
        return deviceVer;
    }

    public void setDeviceVer(String deviceVer) {
        this.deviceVer = deviceVer;
    }
}
