package com.newland.mtype.module.common.emv;

/**
 * An application (AID) the terminal's EMV kernel accepts.
 */
public class AIDConfig extends AbstractEmvPackage {

    @EmvTagDefined(tag = 0x9F06)
    private byte[] aid;

    public void setAid(byte[] aid) {
        this.aid = aid;
    }

    public byte[] getAid() {
        return aid;
    }
}
