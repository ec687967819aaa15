/*
 * Builds the XML body for the SDK authentication call. The constructor fills a nested head with
 * the package name, package signature, app id and the SDK version from SdkConf, and XStream
 * aliases give each element its name. SdkAuthBusiness creates it in createBody.
 */
package com.garbebex.sharkey.http.sdk;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.sdk.SdkConf;
import com.garbebex.sharkey.transport.xml.Message2;

/**
 * 请求消息体
 */
public class AuthRequest extends Message2 {
    /**
     * Serialized as the Sdk element; it holds every field this body sends.
     */
    @XStreamAlias("Sdk")
    private AuthSdkHead sdkHead;

    public AuthRequest(String pkgName, String pkgSign, String appId) {
        sdkHead = new AuthSdkHead();
        sdkHead.setAppId(appId);
        sdkHead.setPackageName(pkgName);
        sdkHead.setPackageSign(pkgSign);
        // The version is read from SdkConf at construction, not supplied by the caller.
        sdkHead.setSdkVersion(SdkConf.getSdkVersion());
    }

    @XStreamAlias("Sdk")
    static class AuthSdkHead {

        @XStreamAlias("PackageName")
        private String packageName;

        @XStreamAlias("PackageSign")
        private String packageSign;

        @XStreamAlias("AppId")
        private String appId;

        @XStreamAlias("SdkVersion")
        private String sdkVersion;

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

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getSdkVersion() {
            return sdkVersion;
        }

        public void setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
        }
    }

    public AuthSdkHead getSdk() {
        return sdkHead;
    }

    /**
     * Replacing the head discards the values the constructor filled in, including the SDK version.
     */
    public void setSdk(AuthSdkHead sdk) {
        this.sdkHead = sdk;
    }
}
