/*
 * Holds the device and user part of a report as private fields, each with a final getter and
 * setter that store and return the value unchanged. Every field it declares also appears in
 * ApmData under the same name and type, but it has no coordinates, Date times, battery, page or
 * resource values. As in ApmData, setOsType ignores its argument, so osType can only read 0 or 1.
 */
package com.cn21.ued.apm.metrics;

/**
 * the device/user information.
 */
public final class DeviceInfo {

    /**
     * @return the mac
     */
    public final String getMac() {
        return mac;
    }

    /**
     * @param mac
     *            the mac to set
     */
    public final void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * All fields except osType are Strings that default to null and are stored as passed, with no
     * trimming or validation; an empty string is kept as empty.
     */
    private String brand;
    private String deviceName;
    private String mac;
    private String operator;
    private String ip;

    public final String getApmId() {
        return apmId;
    }

    public final void setApmId(String apmId) {
        this.apmId = apmId;
    }

    public final String getCreateTime() {
        return createTime;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * createTime is text here; this class has no Date field, so any timestamp reaches it only in
     * whatever format the caller wrote.
     */
    private String apmId;
    private String createTime;

    public final String getImei() {
        return imei;
    }

    public final void setImei(String imei) {
        this.imei = imei;
    }

    private String imei;
    /**
     * appUserId, appUserName and appOpenId are independent of userId; setting one leaves the
     * others unchanged.
     */
    private String appUserId;
    private String appUserName;
    private String appChannel;//渠道标识
    private String appOpenId;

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

    public final String getImeiMac() {
        return imeiMac;
    }

    public final void setImeiMac(String imeiMac) {
        this.imeiMac = imeiMac;
    }

    /**
     * productId is a plain String with no link checked to e189AppKey or appChannel.
     */
    private String productId;
    private String imeiMac;//设备标识卡
    private String userId;//使用app用户的唯一标识
    private String phoneNum;
    private String imsi;

    /** the screen resolution */
    private String screenResolution;

    private String appVersion;
    /**
     * Reads 0 on a new object and 1 once setOsType has been called, whatever value was passed; no
     * other value is reachable.
     */
    private int osType;
    /**
     * screenSize and screenResolution are separate values; neither is computed from the other.
     */
    private String screenSize;

    public final String getStatus() {
        return status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    /**
     * status is text, so values such as "0" and "00" stay distinct; nothing here parses or
     * compares it.
     */
    private String status;

    public final String getE189AppKey() {
        return e189AppKey;
    }

    public final void setE189AppKey(String e189AppKey) {
        this.e189AppKey = e189AppKey;
    }

    /**
     * country, province, city and county are separate Strings; no check ties them to each other or
     * to ip, so they may describe different places.
     */
    private String e189AppKey;
    private String country;
    private String province;
    private String city;
    private String county;

    /**
     * @return the userId
     */
    public final String getUserId() {
        return userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getPhoneNum() {
        return phoneNum;
    }

    public final void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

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

    private String osVersion;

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

    /**
     * @return the ip
     */
    public final String getIp() {
        return ip;
    }

    /**
     * @param ip
     *            the ip to set
     */
    public final void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * @return the appUserName
     */
    public final String getAppUserName() {
        return appUserName;
    }

    /**
     * @param appUserName
     *            the appUserName to set
     */
    public final void setAppUserName(String appUserName) {
        this.appUserName = appUserName;
    }

    /**
     * @return the appUserId
     */
    public final String getAppUserId() {
        return appUserId;
    }

    /**
     * @param appUserId
     *            the appUserId to set
     */
    public final void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    /**
     * @return the appOpenId
     */
    public final String getAppOpenId() {
        return appOpenId;
    }

    /**
     * @param appOpenId
     *            the appOpenId to set
     */
    public final void setAppOpenId(String appOpenId) {
        this.appOpenId = appOpenId;
    }

}
