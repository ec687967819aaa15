/*
 * Holds the parameters passed to the EMV kernel for one transaction, with an EmvTagDefined tag
 * number on each field. The controller fills media type, transaction type, entry mode, amounts and
 * force-online once per transaction, and sets the kernel step before every executeStep call.
 */
package com.newland.me.module.emv;

import com.newland.mtype.module.common.emv.AbstractEmvPackage;
import com.newland.mtype.module.common.emv.EmvTagDefined;

public class EmvTransPackage extends AbstractEmvPackage {
    /**
     * Media type values; TYPE_ICC equals mediaType's default of 0.
     */
    public static final int TYPE_ICC = 0;
    public static final int TYPE_NC = 1;
    /**
     * These values match the 0 and 1 that setForceOnline stores.
     */
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;
 
    @EmvTagDefined(tag = 57200)
    private int mediaType = 0;

    @EmvTagDefined(tag = 57201)
    private int pbocStep;

    @EmvTagDefined(tag = 156)
    private int transType;

    /**
     * The controller stores amounts here as minor-unit digit strings, for example "1235" for
     * 12.35.
     */
    @EmvTagDefined(tag = 40706)
    private String amountAuthorized;

    @EmvTagDefined(tag = 40707)
    private String amountOther;

    @EmvTagDefined(tag = 57203)
    private int pinMode;

    /**
     * Stored as an int with a default of 1; setForceOnline writes 1 or 0, and isForceOnline is
     * true only for 1.
     */
    @EmvTagDefined(tag = 57202)
    private int forceOnline = 1;

    /**
     * Byte arrays are kept by reference; the setters and getters here do not copy them.
     */
    @EmvTagDefined(tag = 57204)
    private byte[] kernelData;

    @EmvTagDefined(tag = 57141)
    private byte[] configData;

    @EmvTagDefined(tag = 57212)
    private int entryMode;

    public String getAmountAuthorized() {
        return this.amountAuthorized;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public void setAmountAuthorized(String amountAuthorized) {
        this.amountAuthorized = amountAuthorized;
    }

    public void setForceOnline(boolean forceOnline) {
        if (forceOnline)
            this.forceOnline = 1;
        else
            this.forceOnline = 0;
    }

    public void setKernelData(byte[] kernelData)
    {
        this.kernelData = kernelData;
    }

    public String getAmountOther() {
        return this.amountOther;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setAmountOther(String amountOther) {
        this.amountOther = amountOther;
    }

    public void setConfigData(byte[] configData) {
        this.configData = configData;
    }

    public int getTransType() {
        return this.transType;
    }

    public void setPbocStep(int pbocStep) {
        this.pbocStep = pbocStep;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    public void setPinMode(int pinMode) {
        this.pinMode = pinMode;
    }

    public int getPbocStep() {
        return this.pbocStep;
    }

    public void setEntryMode(int entryMode) {
        this.entryMode = entryMode;
    }
 
    public boolean isForceOnline() {
        return this.forceOnline == 1;
    }

    public int getPinMode() {
        return this.pinMode;
    }

    public byte[] getKernelData() {
        return this.kernelData;
    }
 
    public byte[] getConfigData()
    {
        return this.configData;
    }

    public int getEntryMode()
    {
        return this.entryMode;
    }
}
