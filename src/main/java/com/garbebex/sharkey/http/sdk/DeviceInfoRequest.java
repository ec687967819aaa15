/*
 * Builds the XML body for the device-info upload. The constructor fills a nested head with mobile,
 * city code, package name and signature and the firmware version, then adds the SDK version from
 * SdkConf and an empty SdkMac, and XStream aliases give each element its name. DeviceInfoBusiness
 * creates it in createBody.
 */
package com.garbebex.sharkey.http.sdk;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.sdk.SdkConf;
import com.garbebex.sharkey.transport.xml.Message2;

/**
 * 请求消息体
 */
public class DeviceInfoRequest extends Message2 {

    /**
     * Serialized as the Sdk element holding eight fields.
     */
    @XStreamAlias("Sdk")
    private DeviceInfoSdkHead sdkHead;

    public DeviceInfoRequest(String mobile, String cityCode, String firmwareVersion, String packageName, String packageSign) {
        sdkHead = new DeviceInfoSdkHead();
        sdkHead.setMobile(mobile);
        sdkHead.setPackageName(packageName);
        sdkHead.setPackageSign(packageSign);
        // Read from SdkConf when the body is built.
        sdkHead.setSdkVersion(SdkConf.getSdkVersion());
        // Empty rather than null, so XStream writes the SdkMac element instead of omitting it.
        sdkHead.setSdkMac("");
        sdkHead.setCityCode(cityCode);
        sdkHead.setFirmWareVersion(firmwareVersion);
        // CosVersion gets the same firmwareVersion argument, so both elements always carry one
        // value; there is no separate parameter for it.
        sdkHead.setCosVersion(firmwareVersion);
    }

    @XStreamAlias("Sdk")
    static class DeviceInfoSdkHead {

        @XStreamAlias("Mobile")
        private String mobile;

        @XStreamAlias("PackageName")
        private String packageName;

        @XStreamAlias("PackageSign")
        private String packageSign;

        @XStreamAlias("SdkVersion")
        private String sdkVersion;

        @XStreamAlias("SdkMac")
        private String sdkMac;

        @XStreamAlias("CityCode")
        private String cityCode;

        /**
         * The element name keeps the capital W; renaming the field leaves the XML unchanged, but
         * changing this alias does not.
         */
        @XStreamAlias("FirmWareVersion")
        private String firmWareVersion;

        @XStreamAlias("CosVersion")
        private String cosVersion;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageSign() {
            return packageSign;
        }

        public void setPackageSign(String packageSign) {
            this.packageSign = packageSign;
        }

        public String getSdkVersion() {
            return sdkVersion;
        }

        public void setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
        }

        public String getSdkMac() {
            return sdkMac;
        }

        public void setSdkMac(String sdkMac) {
            this.sdkMac = sdkMac;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getFirmWareVersion() {
            return firmWareVersion;
        }

        public void setFirmWareVersion(String firmWareVersion) {
            this.firmWareVersion = firmWareVersion;
        }

        public String getCosVersion() {
            return cosVersion;
        }

        public void setCosVersion(String cosVersion) {
            this.cosVersion = cosVersion;
        }
    }

    public DeviceInfoSdkHead getSdk() {
        return sdkHead;
    }

    /**
     * Replacing the head drops the constructor-set values, including the SDK version, the empty
     * SdkMac and the shared firmware value.
     */
    public void setSdk(DeviceInfoSdkHead sdk) {
        this.sdkHead = sdk;
    }
}
