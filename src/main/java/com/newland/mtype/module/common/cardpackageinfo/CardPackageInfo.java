package com.newland.mtype.module.common.cardpackageinfo;

import com.newland.mtype.module.common.healthmanage.AbstractTlvPackage;
import com.newland.mtype.module.common.healthmanage.DeclareField;
import com.newland.mtype.module.common.healthmanage.ObjectManagerUtil;
import com.newland.mtype.module.common.tlvmsgmanage.TLVMsgTaglist;

/**
 * The band's card package data, one field a tag of TLVMsgTaglist, values as hex.
 */
public class CardPackageInfo extends AbstractTlvPackage {

    @DeclareField(tag = TLVMsgTaglist.cardpackageinfo)
    private String cardPackageInfo;

    @DeclareField(tag = TLVMsgTaglist.localconsumerecords)
    private String localConsumeRecords;

    @DeclareField(tag = TLVMsgTaglist.balanceremind)
    private String balanceRemind;

    @DeclareField(tag = TLVMsgTaglist.commitApponitRecord)
    private String commitApponitRecord;

    @DeclareField(tag = TLVMsgTaglist.cardpackagelist)
    private String cardPackageList;

    public String getCardPackageInfo() {
        return cardPackageInfo;
    }

    public void setCardPackageInfo(String cardPackageInfo) {
        this.cardPackageInfo = cardPackageInfo;
    }

    public LocalConsumeRecords getLocalConsumeRecords() {
        return ObjectManagerUtil.returnLocalConsumeRecords(localConsumeRecords);
    }

    public String getBalanceRemind() {
        return balanceRemind;
    }

    public void setBalanceRemind(String balanceRemind) {
        this.balanceRemind = balanceRemind;
    }

    public String getCommitApponitRecord() {
        return commitApponitRecord;
    }

    public void setCommitApponitRecord(String commitApponitRecord) {
        this.commitApponitRecord = commitApponitRecord;
    }

    public String getCardPackageList() {
        return cardPackageList;
    }
}
