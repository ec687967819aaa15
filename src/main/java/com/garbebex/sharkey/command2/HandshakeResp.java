/*
 * Parses the handshake reply into a protocol version and an optional MAC string. The payload is
 * cut at its first zero byte and decoded to text, and a "version;mac" form is split at the
 * semicolon.
 */
package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmdResp;
import com.garbebex.sharkey.crypto.AppContext;
import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HandshakeResp extends SharkeyCmdResp {
    private static final Logger log = LoggerFactory.getLogger(HandshakeResp.class.getSimpleName());
    /**
     * These defaults stay in place when the payload is null or empty.
     */
    private String blProtocolVer = "0.01";
    private String mac ="";
    @Override
    public byte getCmdCode() {
        return 0x0A;
    }

    @Override
    public void handleData(byte[] data) {
        if (data != null && data.length > 0) {
            int len = ArrayUtils.indexOf(data, (byte) 0x00);
            if (len >= 0) {
                data = ArrayUtils.subarray(data, 0, len);
            }else{
                log.info("blProtocolVer not end 00!");
            }
            blProtocolVer = AppContext.bytesToString(data);
            // The check is for a position greater than 0, so a semicolon at position 0 means no
            // split. ";AB" is kept whole as the version.
            if (blProtocolVer.indexOf(";")>0) {
                // A limit of -1 keeps trailing empty parts, so temps[1] exists even for "1.2;",
                // which gives mac "". In "1.2;AA:BB;x" the version is "1.2", the mac is "AA:BB"
                // and the third part is dropped.
                String[] temps = blProtocolVer.split(";", -1);
                blProtocolVer = temps[0];
                mac = temps[1];
                log.info("mac is {}",mac);
            }
            log.info("blProtocolVer is {}", blProtocolVer);

        } else {
            log.info("Not support blProtocolVer!");
        }

    }
    public String getProtocolVer(){
        return blProtocolVer;
    }
}
