/*
 * Builds a request with command code 0x14 whose payload is the caller's byte array exactly as
 * given. The reply is mapped to RawDataResp.
 */
package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmd;

public class RawDataReq extends SharkeyCmd<RawDataResp> {
    /**
     * The reference is stored without copying, so changes the caller makes before buildData show
     * up in the sent payload.
     */
    private byte[] data;
    
    public  RawDataReq(byte[] data) {
        this.data = data;
    }
    
    /* (non-Javadoc)
     * @see com.garbebex.sharkey.command.SharkeyCmd#getCmdCode()
     */
    @Override
    public byte getCmdCode() {
        return 0x14;
    }

    /* (non-Javadoc)
     * @see com.garbebex.sharkey.command.SharkeyCmd#buildData()
     */
    @Override
    public byte[] buildData() {
        return data;
    }

    /* (non-Javadoc)
     * @see com.garbebex.sharkey.command.SharkeyCmd#getResponseClass()
     */
    @Override
    protected Class<RawDataResp> getResponseClass() {
        return RawDataResp.class;
    }

}
