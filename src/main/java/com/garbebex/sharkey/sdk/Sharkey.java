/*
 * Carries one device's details as plain mutable fields: name, MAC, serial number, type name and
 * version strings, plus int codes for type, communication mode and the two pairing choices. No
 * setter validates its argument, so any int is accepted.
 */
package com.garbebex.sharkey.sdk;

public class Sharkey {

    public static final int PAIR_TYPE_NUMCODE = 0;
    public static final int PAIR_TYPE_CLICK = 1;
    public static final int NORMAL_MODE = 1;                                    //正常通信模式
    public static final int SAFE_MODE = 2;                                      //安全通信模式
    /**
     * These codes share the values 0 and 1 with PAIR_TYPE_NUMCODE and PAIR_TYPE_CLICK, so an int
     * alone does not say which set it belongs to.
     */
    public static final int SAFE_PAIR_TYPE_SEL = 0;
    public static final int SAFE_PAIR_TYPE_CLICK = 1;
    private int type = -1;
    /**
     * Starts at 0, which is neither NORMAL_MODE (1) nor SAFE_MODE (2), until setCommMode runs.
     */
    private int commMode;                                                        //正常通信和安全通信
    /**
     * Starts at 0, which equals SAFE_PAIR_TYPE_SEL.
     */
    private int SafePairType;                                                    //配对机制选择
    private String name;
    private String mac;
    private String serNum;
    private String typeName;
    private String version;
    /**
     * Defaults to PAIR_TYPE_NUMCODE, which is 0.
     */
    private int pairType = PAIR_TYPE_NUMCODE;

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public String getSerNum() {
        return serNum;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setName(String sharkeyName) {
        this.name = sharkeyName;
    }

    public void setMac(String sharkeyMac) {
        this.mac = sharkeyMac;
    }

    public void setSerNum(String sharkeyNumber) {
        this.serNum = sharkeyNumber;
    }

    public void setTypeName(String sharkeyTypeName) {
        this.typeName = sharkeyTypeName;
    }

    public int getPairType() {
        return pairType;
    }

    public void setPairType(int pairTypeCode) {
        this.pairType = pairTypeCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getCommMode() {
        return commMode;
    }

    public void setCommMode(int commMode) {
        this.commMode = commMode;
    }

    public int getSafePairType() {
        return SafePairType;
    }

    public void setSafePairType(int safePairType) {
        SafePairType = safePairType;
    }
}
