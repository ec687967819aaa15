/*
 * Carries the QPBOC start parameters: amount, transaction type, currency and requested tag list.
 * Each field is annotated with the EMV tag number it maps to for AbstractEmvPackage.
 */
package com.newland.me.module.emv;

import com.newland.mtype.module.common.emv.AbstractEmvPackage;
import com.newland.mtype.module.common.emv.EmvTagDefined;

public class QpbocRequestPackage extends AbstractEmvPackage {
    @EmvTagDefined(tag = 0x9F02)
    private String amount;

    @EmvTagDefined(tag = 0x9C)
    private int transType;

    @EmvTagDefined(tag = 0xDF7C)
    private int currency;

    /**
     * The setter stores the given array reference itself, so later changes to that array are
     * visible through this package.
     */
    @EmvTagDefined(tag = 0xDF35)
    private byte[] data;

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getTransType() {
        return transType;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public String getAmount() {
        return amount;
    }

    public byte[] getData() {
        return data;
    }

    public int getCurrency() {
        return currency;
    }
}
