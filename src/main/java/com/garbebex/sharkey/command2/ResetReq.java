/*
 * Builds the reset request, command code 0x05. It sends an empty payload and maps its reply to
 * ResetResp.
 */
package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmd;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  0x05 重置手环*/
public class ResetReq extends SharkeyCmd<ResetResp> {
    private static final Logger log = LoggerFactory.getLogger(ResetReq.class.getSimpleName());

    public ResetReq() {
        // Overrides the inherited retryCount with 0 for this request.
        this.retryCount = 0;
    }

    /* (non-Javadoc)
     * @see com.garbebex.sharkey.command.SharkeyCmd#getCmdCode()
     */
    @Override
    public byte getCmdCode() {
        return 0x05;
    }

    /* (non-Javadoc)
     * @see com.garbebex.sharkey.command.SharkeyCmd#buildData()
     */
    @Override
    public byte[] buildData() {
        // Each call returns a new zero-length array, so the command goes out with no payload
        // bytes.
        return new byte[0];
    }

    /* (non-Javadoc)
     * @see com.garbebex.sharkey.command.SharkeyCmd#getResponseClass()
     */
    @Override
    protected Class<ResetResp> getResponseClass() {
        return ResetResp.class;
    }
}
