package com.newland.mtype.module.common.emv;

/**
 * A certification authority public key of the terminal's EMV kernel, named by RID and index.
 */
public class CAPublicKey extends AbstractEmvPackage {

    @EmvTagDefined(tag = 0x9F06)
    private byte[] rid;

    @EmvTagDefined(tag = 0x9F22)
    private int index;

    public void setRid(byte[] rid) {
        this.rid = rid;
    }

    public byte[] getRid() {
        return rid;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
