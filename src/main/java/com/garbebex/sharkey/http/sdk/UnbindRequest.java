/*
 * Builds the XML body for the card-unbinding call. The constructor fills a nested head with mobile
 * and package name and signature, the SDK version from SdkConf and an empty SdkMac, and XStream
 * aliases give each element its name. UnbindBusiness creates it in createBody.
 */
package com.garbebex.sharkey.http.sdk;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.sdk.SdkConf;
import com.garbebex.sharkey.transport.xml.Message2;

/**
 * 请求消息体
 */
public class UnbindRequest extends Message2 {

    /**
     * Serialized as the Sdk element; its five fields match those of the check body.
     */
    @XStreamAlias("Sdk")
    private UnbindSdkHead sdkHead;

    public UnbindRequest(String mobile, String packageName, String packageSign) {
        sdkHead = new UnbindSdkHead();
        sdkHead.setMobile(mobile);
        sdkHead.setPackageName(packageName);
        sdkHead.setPackageSign(packageSign);
        // The version comes from SdkConf at construction, not from the caller.
        sdkHead.setSdkVersion(SdkConf.getSdkVersion());
        // Empty rather than null, so XStream writes the SdkMac element instead of dropping it.
        sdkHead.setSdkMac("");
    }

    @XStreamAlias("Sdk")
    static class UnbindSdkHead {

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

    public UnbindSdkHead getSdk() {
        return sdkHead;
    }

    /**
     * Swapping the head discards the constructor-set version and the empty SdkMac.
     */
    public void setSdk(UnbindSdkHead sdk) {
        this.sdkHead = sdk;
    }
}
