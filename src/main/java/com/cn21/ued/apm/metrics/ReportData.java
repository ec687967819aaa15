/*
 * Mutable holder for one report record, covering the app's device, network, location,
 * resource-usage, page and open-platform account values. Nearly every field is a String that the
 * class stores and returns unchanged, with no parsing or validation; operaTime is the only Date
 * and osType the only int. Values are filled through the setters and read through the getters.
 * toString flattens them into one comma-separated key=value line, which also writes several keys
 * that have no field behind them.
 */
package com.cn21.ued.apm.metrics;

import java.util.Date;

/**
 * 主报数据
 */
public final class ReportData {

    /*操作时间*/
    private java.util.Date operaTime;

    /*应用渠道*/
    private String appChannel;

    /*应用ID*/
    private String productId;

    /*手机唯一标识*/
    private String imeiMac;
    /*手机号*/
    private String phoneNum;
    /*IMSI*/
    private String imsi;
    /*终端品牌*/
    private String brand;
    /*设备名称*/
    private String deviceName;
    /*分辨率*/
    private String screenResolution;
    /*OS类型*/
    private int osType;
    /*OS版本*/
    private String osVersion;
    /*app版本*/
    private String appVersion;
    /*网络类型*/
    private String netType;
    /*网络运营商*/
    private String operator;
    /*国家*/
    private String country;
    /*省份*/
    private String province;
    /*地市*/
    private String city;
    /*坐标*/
    private String coordinate;
    /*经度*/
    private String longitude;
    /*纬度*/
    private String latitude;
    /*进程CPU*/
    private String processCpu;
    /*总CPU*/
    private String totalCpu;
    /*进程内存*/
    private String processMemory;
    /*剩余内存*/
    private String freeMemory;
    /*总内存*/
    private String totalMemory;
    /*页面编号*/
    private String pageMark;
    /*页面名称*/
    private String pageName;
    /*电池*/
    private String battery;
    /*国际移动设备识别码*/
    private String imei;
    /*mac地址*/
    private String mac;
    /*数据产生时间*/
    private String createTime;
    /*apmid*/
    private String apmId;
    /*开放平台授权key*/
    private String e189cnAppKey;
    /*开放平台登录用户名*/
    private String e189cnAppUserName;
    /*开放平台用户ID*/
    private String e189cnAppUserId;
    /*开放平台OpenId*/
    private String e189cnAppOpenId;

    /**
     * These fields hold the mark and name of the previous page, the counterparts of pageMark and
     * pageName. They are set and read independently; nothing in this class copies pageMark into
     * prePageMark.
     */
    private String prePageMark;
    private String prePageName;




    public final String getPrePageMark() {
        return prePageMark;
    }

    public final void setPrePageMark(final String prePageMark) {
        this.prePageMark = prePageMark;
    }

    public final String getPrePageName() {
        return prePageName;
    }

    public final void setPrePageName(final String prePageName) {
        this.prePageName = prePageName;
    }

    /**
     * Returns the same Date instance that was set, not a copy, so changing that object elsewhere
     * also changes this record.
     */
    public final Date getOperaTime() {
        return operaTime;
    }

    public final void setOperaTime(final Date operaTime) {
        this.operaTime = operaTime;
    }

    public final String getAppChannel() {
        return appChannel;
    }

    public final void setAppChannel(final String appChannel) {
        this.appChannel = appChannel;
    }

    public final String getProductId() {
        return productId;
    }

    public final void setProductId(final String productId) {
        this.productId = productId;
    }

    /**
     * imeiMac is stored on its own. It is not built from the separate imei and mac fields, and
     * each of the three must be set by its own setter.
     */
    public final String getImeiMac() {
        return imeiMac;
    }

    public final void setImeiMac(final String imeiMac) {
        this.imeiMac = imeiMac;
    }

    public final String getPhoneNum() {
        return phoneNum;
    }

    public final void setPhoneNum(final String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public final String getImsi() {
        return imsi;
    }

    public final void setImsi(final String imsi) {
        this.imsi = imsi;
    }

    public final String getBrand() {
        return brand;
    }

    public final void setBrand(final String brand) {
        this.brand = brand;
    }

    public final String getDeviceName() {
        return deviceName;
    }

    public final void setDeviceName(final String deviceName) {
        this.deviceName = deviceName;
    }

    public final String getScreenResolution() {
        return screenResolution;
    }

    public final void setScreenResolution(final String screenResolution) {
        this.screenResolution = screenResolution;
    }

    /**
     * Returns 0, the int default, until setOsType is called, and 1 afterwards, whatever argument
     * was passed.
     */
    public final int getOsType() {
        return osType;
    }

    public final void setOsType(final int osType) {
        // 参数被忽略，OS类型固定为1
        this.osType = 1;
    }

    public final String getOsVersion() {
        return osVersion;
    }

    public final void setOsVersion(final String osVersion) {
        this.osVersion = osVersion;
    }

    public final String getAppVersion() {
        return appVersion;
    }

    public final void setAppVersion(final String appVersion) {
        this.appVersion = appVersion;
    }

    public final String getNetType() {
        return netType;
    }

    public final void setNetType(final String netType) {
        this.netType = netType;
    }

    public final String getOperator() {
        return operator;
    }

    public final void setOperator(final String operator) {
        this.operator = operator;
    }

    public final String getCountry() {
        return country;
    }

    public final void setCountry(final String country) {
        this.country = country;
    }

    public final String getProvince() {
        return province;
    }

    public final void setProvince(final String province) {
        this.province = province;
    }

    public final String getCity() {
        return city;
    }

    public final void setCity(final String city) {
        this.city = city;
    }

    /**
     * coordinate is independent of longitude and latitude. Setting one of them does not update the
     * others.
     */
    public final String getCoordinate() {
        return coordinate;
    }

    public final void setCoordinate(final String coordinate) {
        this.coordinate = coordinate;
    }

    public final String getLongitude() {
        return longitude;
    }

    public final void setLongitude(final String longitude) {
        this.longitude = longitude;
    }

    public final String getLatitude() {
        return latitude;
    }

    public final void setLatitude(final String latitude) {
        this.latitude = latitude;
    }

    public final String getProcessCpu() {
        return processCpu;
    }

    public final void setProcessCpu(final String processCpu) {
        this.processCpu = processCpu;
    }

    public final String getTotalCpu() {
        return totalCpu;
    }

    public final void setTotalCpu(final String totalCpu) {
        this.totalCpu = totalCpu;
    }

    public final String getProcessMemory() {
        return processMemory;
    }

    public final void setProcessMemory(final String processMemory) {
        this.processMemory = processMemory;
    }

    public final String getFreeMemory() {
        return freeMemory;
    }

    public final void setFreeMemory(final String freeMemory) {
        this.freeMemory = freeMemory;
    }

    public final String getTotalMemory() {
        return totalMemory;
    }

    public final void setTotalMemory(final String totalMemory) {
        this.totalMemory = totalMemory;
    }

    public final String getPageMark() {
        return pageMark;
    }

    public final void setPageMark(final String pageMark) {
        this.pageMark = pageMark;
    }

    public final String getPageName() {
        return pageName;
    }

    public final void setPageName(final String pageName) {
        this.pageName = pageName;
    }

    public final String getBattery() {
        return battery;
    }

    public final void setBattery(final String battery) {
        this.battery = battery;
    }

    public final String getImei() {
        return imei;
    }

    public final void setImei(final String imei) {
        this.imei = imei;
    }

    public final String getMac() {
        return mac;
    }

    public final void setMac(final String mac) {
        this.mac = mac;
    }

    /**
     * createTime is a free-form String, unlike the Date held in operaTime, and nothing converts
     * between the two.
     */
    public final String getCreateTime() {
        return createTime;
    }

    public final void setCreateTime(final String createTime) {
        this.createTime = createTime;
    }

    public final String getApmId() {
        return apmId;
    }

    public final void setApmId(final String apmId) {
        this.apmId = apmId;
    }

    public final String getE189cnAppKey() {
        return e189cnAppKey;
    }

    public final void setE189cnAppKey(final String e189cnAppKey) {
        this.e189cnAppKey = e189cnAppKey;
    }

    public final String getE189cnAppUserName() {
        return e189cnAppUserName;
    }

    public final void setE189cnAppUserName(final String e189cnAppUserName) {
        this.e189cnAppUserName = e189cnAppUserName;
    }

    public final String getE189cnAppUserId() {
        return e189cnAppUserId;
    }

    public final void setE189cnAppUserId(final String e189cnAppUserId) {
        this.e189cnAppUserId = e189cnAppUserId;
    }

    public final String getE189cnAppOpenId() {
        return e189cnAppOpenId;
    }

    public final void setE189cnAppOpenId(final String e189cnAppOpenId) {
        this.e189cnAppOpenId = e189cnAppOpenId;
    }

    /**
     * The key order in the output does not follow the field order. imei, mac, createTime, apmid
     * and battery come first, followed by the session keys, the previous page, operaTime and the
     * remaining fields.
     */
    @Override
    public final String toString() {
        // append((String) null) writes the four characters null, so sessionId, leaveTime, IP,
        // userId and screenSize come out as, for example, sessionId=null, and totalTime is written
        // as the constant 0. Unset String fields also print null, and operaTime is printed through
        // Date.toString.
        StringBuffer sb = new StringBuffer("imei=").append(imei).append(",mac=").append(mac).append(",createTime=").append(createTime).append(",apmid=").append(apmId).append(",battery=")
                .append(battery).append(",sessionId=").append((String) null).append(",enterTime=").append(",enterTime=").append((String) null).append(",leaveTime=").append((String) null).append(",totalTime=0")
                .append(",prePageMark=").append(prePageMark).append(",prePageName=").append(prePageName).append(",operaTime=").append(operaTime).append(",IP=").append((String) null)
                .append(",appChannel=").append(appChannel).append(",productId=").append(productId).append(",imeiMac=").append(imeiMac).append(",userId=").append((String) null)
                .append(",phoneNum=").append(phoneNum).append(",imsi=").append(imsi).append(",brand=").append(brand).append(",deviceName=").append(deviceName)
                .append(",screenResolution=").append(screenResolution).append(",osType=").append(osType).append(",osVersion=").append(osVersion).append(",appVersion=").append(appVersion).append(",screenSize=").append((String) null)
                .append(",netType=").append(netType).append(",operator=").append(operator).append(",country=").append(country);
        // county has no field behind it and is always written as county=null.
        sb.append(",province=").append(province).append(",city=").append(city).append(",county=").append((String) null)
                .append(",coordinate=").append(coordinate).append(",longitude=").append(longitude).append(",latitude=").append(latitude);
        // CPU and memory values are written exactly as stored, with no units or formatting added.
        sb.append(",processCpu=").append(processCpu).append(",totalCpu=").append(totalCpu).append(",processMemory=").append(processMemory)
                .append(",freeMemory=").append(freeMemory).append(",totalMemory=").append(totalMemory).append(",pageMark=").append(pageMark)
                .append(",pageName=").append(pageName);
        // status is written as the constant 0; no field controls it.
        sb.append(",status=0");
        // The open-platform keys are written with a capital E, for example E189cnAppKey=, while
        // the matching fields start in lowercase.
        sb.append(",E189cnAppKey=").append(e189cnAppKey).append(",E189cnAppUserName=").append(e189cnAppUserName)
                .append(",E189cnAppUserId=").append(e189cnAppUserId).append(",E189cnAppOpenId=").append(e189cnAppOpenId);
        // For example, with only imei set to 123, the result begins
        // imei=123,mac=null,createTime=null,apmid=null,battery=null and continues through every
        // key in the order above.
        return sb.toString();
    }
}
