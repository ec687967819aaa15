/*
 * Holds a fixed SDK version string and a global execution mode that starts as TEST_MODE.
 * enableTestMode(false) switches it to RELEASE_MODE, which SdkLogConfig.configure reads to pick
 * the log level.
 */
package com.garbebex.sharkey.sdk;

public final class SdkConf {

    public static final int TEST_MODE = 1;
    public static final int RELEASE_MODE = 2;
    private static final String sdkVersion = "1.2.3";
    private static int exeMode = TEST_MODE;

    private SdkConf() {
    }

    public static final String getSdkVersion() {
        return sdkVersion;
    }

    public static final void enableTestMode(final boolean flag) {
        if (flag) {
            exeMode = TEST_MODE;
        } else {
            exeMode = RELEASE_MODE;
        }
    }

    public static final int getExeMode() {
        return exeMode;
    }
}
