/*
 * Builds the XML body for the card-binding call. The constructor fills a nested head with the
 * caller's mobile, device details and package name and signature, then adds the SDK version from
 * SdkConf and an empty SdkMac, and XStream aliases give each element its name. BindBusiness
 * creates it in createBody.
 */
package com.garbebex.sharkey.http.sdk;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.sdk.SdkConf;
import com.garbebex.sharkey.transport.xml.Message2;

/**
 * 请求消息体
 */
public class BindRequest extends Message2 {

    /**
     * Serialized as the Sdk element holding all six fields.
     */
    @XStreamAlias("Sdk")
    private BindSdkHead sdkHead;

    public BindRequest(String mobile, String deviceDetailInfo, String packageName, String packageSign) {
        sdkHead = new BindSdkHead();
        sdkHead.setMobile(mobile);
        sdkHead.setPackageName(packageName);
        sdkHead.setPackageSign(packageSign);
        // Read from SdkConf at construction; callers cannot pass a version.
        sdkHead.setSdkVersion(SdkConf.getSdkVersion());
        // An empty string, not null, so XStream writes the SdkMac element rather than leaving it
        // out.
        sdkHead.setSdkMac("");
        sdkHead.setDeviceDetailInfo(deviceDetailInfo);
    }

    @XStreamAlias("Sdk")
    static class BindSdkHead {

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

        /**
         * Passed through unchanged from bindDevice's deviceDetailInfo argument.
         */
        @XStreamAlias("DeviceDetailInfo")
        private String deviceDetailInfo;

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

        public String getDeviceDetailInfo() {
            return deviceDetailInfo;
        }

        public void setDeviceDetailInfo(String deviceDetailInfo) {
            this.deviceDetailInfo = deviceDetailInfo;
        }
    }

    public BindSdkHead getSdk() {
        return sdkHead;
    }

    /**
     * Replacing the head drops the values the constructor set, including the SDK version and the
     * empty SdkMac.
     */
    public void setSdk(BindSdkHead sdk) {
        this.sdkHead = sdk;
    }
}
