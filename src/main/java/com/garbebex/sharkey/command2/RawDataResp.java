/*
 * Reply type for command code 0x14. handleData ignores the payload, so this type extracts no
 * fields from it.
 */
package com.garbebex.sharkey.command2;

import com.garbebex.sharkey.command.SharkeyCmdResp;

public class RawDataResp extends SharkeyCmdResp {

    /* (non-Javadoc)
     * @see com.garbebex.sharkey.command.SharkeyCmdResp#getCmdCode()
     */
    @Override
    public byte getCmdCode() {
        return 0x14;
    }

    /* (non-Javadoc)
     * @see com.garbebex.sharkey.command.SharkeyCmdResp#handleData(byte[])
     */
    @Override
    public void handleData(byte[] data) {
      
    }

}
