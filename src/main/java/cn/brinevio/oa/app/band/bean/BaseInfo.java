/*
 * Gathers phone, SIM, app and handset details into one request-identity object. infoGenerator is
 * the factory: it reads PhoneInfo and android.os.Build, puts fixed defaults in place of missing or
 * placeholder values, and adds a fixed aid and the vendor code "W". isEmpty then checks the three
 * fields it treats as required.
 */
package cn.brinevio.oa.app.band.bean;

import android.os.Build;
import android.text.TextUtils;

import cn.brinevio.oa.app.utils.PhoneInfo;

public class BaseInfo {
    private String msisdn;
    private String iccid;
    private String aid;
    private String vendorCode;
    private String appVer;
    private String manufacturer;
    private String model;
    private String sdkVer;
    private String imei;



    public BaseInfo(){};

    /**
     * The parameters put appVer before vendorCode, and infoGenerator passes its arguments in that
     * same order.
     */
    private BaseInfo(String msisdn, String iccid, String aid, String appVer, String vendorCode, String manufacturer, String model, String sdkVer,String imei) {
        this.msisdn = msisdn;
        this.iccid = iccid;
        this.aid = aid;
        this.appVer = appVer;
        this.vendorCode = vendorCode;
        this.manufacturer = manufacturer;
        this.model = model;
        this.sdkVer = sdkVer;
        this.imei = imei;
    }

    public boolean isEmpty(){
        // Only msisdn, aid and appVer are checked. For an object from infoGenerator, msisdn and
        // aid are never empty, so this returns true only when the app version name was
        // unavailable.
        return TextUtils.isEmpty(msisdn) || TextUtils.isEmpty(aid) || TextUtils.isEmpty(appVer);
    }

    public static BaseInfo infoGenerator() {
        String phone = PhoneInfo.getUserPhone();
        if (phone == null) {
            phone = "";
        }
        String iccid = PhoneInfo.getDeviceId();

        // A null value from PhoneInfo.getDeviceId() is replaced by a fixed default ICCID.
        if (iccid == null) {
            iccid = "89860315400255999347";
        }
        String appVer = PhoneInfo.getVersionName();
        if (appVer == null) {
            appVer = "";
        }
        // 无有效号码时使用默认号码
        if(phone.equals("10000") || TextUtils.isEmpty(phone)){
            phone="13000000000";
            iccid="89860315400255999347";
        }
        String manufacturer = Build.BRAND;
        String sdkVes = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        // The imei field is filled from PhoneInfo.getDeviceMac(), not from an IMEI query.
        String imei = PhoneInfo.getDeviceMac();

        return new BaseInfo(phone, iccid, "D1560000401000300000000200000000", appVer, "W", manufacturer, model, sdkVes,imei);
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
