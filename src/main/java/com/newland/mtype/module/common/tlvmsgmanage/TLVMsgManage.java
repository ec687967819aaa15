package com.newland.mtype.module.common.tlvmsgmanage;

import com.newland.mtype.Module;

/**
 * Works on raw bytes: tag bytes go in, and TLV bytes come back or are sent out.
 */
public interface TLVMsgManage extends Module {

    /**
     * 获取TLV
     *
     * @param tags
     * @return
     */
    public byte[] getTLVMsg(byte[] tags);

    /**
     * 下发TLV
     *
     * @param tlv
     */
    public void setTLVMsg(byte[] tlv);
}
