/*
 * Holds one flat set of device, user, location, page and resource values for a base report, as
 * private fields each read and written through a final getter and setter pair. Values go in and
 * come out unchanged: no setter converts, checks or rejects its argument, and the only logic in
 * the class is in setOsType, which ignores what it is given. Every field that DeviceInfo declares
 * appears here with the same name and type, and the page and resource fields match those in
 * PageRecord and PageEvent, but this class copies nothing from them. The class is final, so no
 * subclass can change this behaviour.
 */
package com.cn21.ued.apm.metrics;

import java.util.Date;

/**
 * The apm Data contains as much device as app details for the base report
 *
 */
public final class ApmData {

    /**
     * Device fields are free-form Strings kept exactly as passed; an unset one reads back as null,
     * and an empty string stays empty rather than turning into null.
     */
    private String deviceName;
    /**
     * The only primitive field: it reads 0 on a new object and 1 after setOsType has run even
     * once, so getOsType never yields any other value.
     */
    private int osType;
    private String osVersion;
    private String imei;
    private String mac;
    private String appChannel;//渠道标识
    private String imsi;

    /**
     * appUserName, appUserId and appOpenId are stored apart from userId and phoneNum; setting one
     * never fills or clears another.
     */
    private String appUserName;
    private String appUserId;
    private String appOpenId;
    /** phone number */
    private String phoneNum;
    private String apmId;
    /** operation time */
    private Date operaTime;
    private String createTime;
    private String brand;// 手机品牌
    private String country;
    private String province;
    private String city;
    private String county;
    /**
     * coordinate and latitude are two independent Strings with no parsing or range check, so any
     * text, including a malformed number, is kept.
     */
    private String coordinate;
    private String latitude;
    private String operator;
    private String screenResolution;
    private String screenSize;
    private String battery;
    private String ip;
    private String appVersion;
    private String status;
    /**
     * e189AppKey is kept apart from appName and productId; no setter derives one from another.
     */
    private String e189AppKey;
    private String appName;

    public final String getAppName() {
        return appName;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final String getPageName() {
        return pageName;
    }

    public final void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public final String getPageMark() {
        return pageMark;
    }

    public final void setPageMark(String pageMark) {
        this.pageMark = pageMark;
    }

    public final String getFreeMemory() {
        return freeMemory;
    }

    public final void setFreeMemory(String freeMemory) {
        this.freeMemory = freeMemory;
    }

    public final String getPhoneNum() {
        return phoneNum;
    }

    public final void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public final String getBattery() {
        return battery;
    }

    public final void setBattery(String battery) {
        this.battery = battery;
    }

    public final String getCoordinate() {
        return coordinate;
    }

    public final void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public final String getLatitude() {
        return latitude;
    }

    public final void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public final String getCreateTime() {
        return createTime;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final String getImeiMac() {
        return imeiMac;
    }

    public final void setImeiMac(String imeiMac) {
        this.imeiMac = imeiMac;
    }

    public final String getAppChannel() {
        return appChannel;
    }

    public final void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public final String getProductId() {
        return productId;
    }

    public final void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Declared among the accessors rather than with the other fields; Java lets methods above use
     * a field declared later, so this position has no effect at run time.
     */
    private String imeiMac;
    private String productId;// APP编号

    public final String getApmId() {
        return apmId;
    }

    public final void setApmId(String apmId) {
        this.apmId = apmId;
    }

    /**
     * Hands back the stored Date object itself, not a copy, and setOperaTime keeps the caller's
     * instance, so calling setTime on either reference changes this record.
     */
    public final Date getOperaTime() {
        return operaTime;
    }

    public final void setOperaTime(Date operaTime) {
        this.operaTime = operaTime;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    private String userId;

    public final String getImsi() {
        return imsi;
    }

    public final void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public final String getScreenResolution() {
        return screenResolution;
    }

    public final void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public final String getDeviceName() {
        return deviceName;
    }

    public final void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public final String getAppVersion() {
        return appVersion;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final int getOsType() {
        return osType;
    }

    // the argument is ignored; the os type is always stored as 1
    public final void setOsType(int osType) {
        this.osType = 1;
    }

    public final String getOsVersion() {
        return osVersion;
    }

    public final void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public final String getScreenSize() {
        return screenSize;
    }

    public final void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public final String getStatus() {
        return status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final String getE189AppKey() {
        return e189AppKey;
    }

    public final void setE189AppKey(String e189AppKey) {
        this.e189AppKey = e189AppKey;
    }

    public final String getCountry() {
        return country;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final String getOperator() {
        return operator;
    }

    public final void setOperator(String operator) {
        this.operator = operator;
    }

    public final String getProvince() {
        return province;
    }

    public final void setProvince(String province) {
        this.province = province;
    }

    public final String getBrand() {
        return brand;
    }

    public final void setBrand(String brand) {
        this.brand = brand;
    }

    public final String getCounty() {
        return county;
    }

    public final void setCounty(String county) {
        this.county = county;
    }

    public final String getCity() {
        return city;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final String getProcessCpu() {
        return processCpu;
    }

    public final void setProcessCpu(String processCpu) {
        this.processCpu = processCpu;
    }

    public final String getTotalCpu() {
        return totalCpu;
    }

    public final void setTotalCpu(String totalCpu) {
        this.totalCpu = totalCpu;
    }

    public final String getProcessMemory() {
        return processMemory;
    }

    public final void setProcessMemory(String processMemory) {
        this.processMemory = processMemory;
    }

    public final String getTotalMemory() {
        return totalMemory;
    }

    public final void setTotalMemory(String totalMemory) {
        this.totalMemory = totalMemory;
    }

    /**
     * Page and resource readings, all Strings with no unit or number format enforced; for example
     * "35%" and "0.35" are both kept as given.
     */
    private String pageName;
    private String pageMark;
    private String processCpu;
    private String totalCpu;
    private String processMemory;
    private String freeMemory;
    private String totalMemory;

    public final String getStackTrace() {
        return stackTrace;
    }

    public final void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    /**
     * Holds the whole trace as one String; nothing here truncates or splits it.
     */
    private String stackTrace;

    public final String getMac() {
        return mac;
    }

    public final void setMac(String mac) {
        this.mac = mac;
    }

    public final String getImei() {
        return imei;
    }

    public final void setImei(String imei) {
        this.imei = imei;
    }

    public final String getIp() {
        return ip;
    }

    public final void setIp(String ip) {
        this.ip = ip;
    }

    public final String getAppUserName() {
        return appUserName;
    }

    public final void setAppUserName(String appUserName) {
        this.appUserName = appUserName;
    }

    public final String getAppUserId() {
        return appUserId;
    }

    public final void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public final String getAppOpenId() {
        return appOpenId;
    }

    public final void setAppOpenId(String appOpenId) {
        this.appOpenId = appOpenId;
    }

}
