/*
 * Bundles what one upgrade step reports: the phase it ran in, the response code and the integrity
 * hash. All three are set only by the constructor, since the class has no setters, and the hash
 * array is returned as stored.
 */
package com.newland.mtype.module.common.manage;

public class UpdateAppOrFirmwareResult {

    /***
     * 升级状态
     */
    private UpdateAppState state;

    /***
     * 升级的返回代码
     */
    private UpdateAppRespCode code;

    /***
     * 数据完整性校验的HASH值，用于验证升级的固件是对的。
     */
    private byte[] hash;

    public UpdateAppOrFirmwareResult(UpdateAppState state,
                                      UpdateAppRespCode code, byte[] hash) {
        this.state = state;
        this.code = code;
        this.hash = hash;
    }

    public UpdateAppState getState() {
        return state;
    }

    public UpdateAppRespCode getCode() {
        return code;
    }

    public byte[] getHash() {
        return hash;
    }
}
