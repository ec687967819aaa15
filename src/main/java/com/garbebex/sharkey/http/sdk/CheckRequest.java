/*
 * Builds the XML body for the card-check call. The constructor fills a nested head with mobile and
 * package name and signature, the SDK version from SdkConf and an empty SdkMac, and XStream
 * aliases give each element its name. CheckBusiness creates it in createBody.
 */
package com.garbebex.sharkey.http.sdk;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.sdk.SdkConf;
import com.garbebex.sharkey.transport.xml.Message2;

/**
 * 请求消息体
 */
public class CheckRequest extends Message2 {

    /**
     * Serialized as the Sdk element; unlike the bind body it carries no device details.
     */
    @XStreamAlias("Sdk")
    private CheckSdkHead sdkHead;

    public CheckRequest(String mobile, String packageName, String packageSign) {
        sdkHead = new CheckSdkHead();
        sdkHead.setMobile(mobile);
        // Empty rather than null, so XStream still writes the SdkMac element.
        sdkHead.setSdkMac("");
        sdkHead.setPackageName(packageName);
        sdkHead.setPackageSign(packageSign);
        // The version comes from SdkConf at construction, not from the caller.
        sdkHead.setSdkVersion(SdkConf.getSdkVersion());
    }

    @XStreamAlias("Sdk")
    static class CheckSdkHead {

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
    }

    public CheckSdkHead getSdk() {
        return sdkHead;
    }

    /**
     * Swapping the head discards the constructor-set version and the empty SdkMac.
     */
    public void setSdk(CheckSdkHead sdk) {
        this.sdkHead = sdk;
    }
}
