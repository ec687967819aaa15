/*
 * Turns a product's bitmask into nine feature flags: fromBits tests one bit per flag and the
 * getters read them back. DeviceInfo builds one from ProductInfo.packetSize and afterwards can
 * change only the secure flag, through setSecure.
 */
package com.garbebex.sharkey.device;

public class Capabilities {

    // 配对码
    private static final int FLAG_BIT_1 = 1;
    // 监听码
    private static final int FLAG_BIT_2 = 2;
    // 是否需要密钥秘钥验证：校验码
    private static final int FLAG_BIT_4 = 4;
    //空中下载
    private static final int FLAG_BIT_8 = 8;
    // 电量
    private static final int FLAG_BIT_16 = 16;
    // 心率
    private static final int FLAG_BIT_32 = 32;
    // 步数
    private static final int FLAG_BIT_64 = 64;
    // 睡眠
    private static final int FLAG_BIT_128 = 128;
    /**
     * Sets alarm, which DeviceInfo.updateLinkMode combines with pairing.
     */
    private static final int FLAG_BIT_256 = 256;

    boolean pairing;

    boolean notify;

    boolean secure;
    boolean ota;

    boolean battery;

    boolean heartRate;

    boolean steps;

    boolean sleep;
    boolean alarm;

    private Capabilities() {
    }

    /**
     * Each set bit turns one flag on and unset bits leave it false. Example: 7 (1+2+4) gives
     * pairing, notify and secure; 252 gives secure, ota, battery, heartRate, steps and sleep; 511
     * turns on all nine.
     */
    public static Capabilities fromBits(int packetSize) {
        Capabilities capabilities = new Capabilities();
        if ((packetSize & FLAG_BIT_1) != 0) {
            capabilities.pairing = true;
        }

        if ((packetSize & FLAG_BIT_2) != 0) {
            capabilities.notify = true;
        }

        if ((packetSize & FLAG_BIT_4) != 0) {
            capabilities.secure = true;
        }
        if ((packetSize & FLAG_BIT_8) != 0) {
            capabilities.ota = true;
        }
        if ((packetSize & FLAG_BIT_16) != 0) {
            capabilities.battery = true;
        }
        if ((packetSize & FLAG_BIT_32) != 0) {
            capabilities.heartRate = true;
        }
        if ((packetSize & FLAG_BIT_64) != 0) {
            capabilities.steps = true;
        }
        if ((packetSize & FLAG_BIT_128) != 0) {
            capabilities.sleep = true;
        }
        if ((packetSize & FLAG_BIT_256) != 0) {
            capabilities.alarm = true;
        }

        return capabilities;
    }

    public boolean isPairing() {
        return pairing;
    }

    public boolean isNotify() {
        return notify;
    }

    public boolean isSecure() {
        return secure;
    }

    public boolean isOta() {
        return ota;
    }

    public boolean isBattery() {
        return battery;
    }

    public boolean isHeartRate() {
        return heartRate;
    }

    public boolean isSteps() {
        return steps;
    }

    public boolean isSleep() {
        return sleep;
    }

    /**
     * Protected so DeviceInfo, in the same package, can overwrite the flag through setPaired after
     * construction.
     */
    protected void setSecure(boolean secure) {
        this.secure = secure;
    }

    public boolean isAlarm() {
        return alarm;
    }

    /**
     * True when the product bitmask named at least one feature, i.e. the product is known.
     */
    public boolean isSupported() {
        // Because setSecure can change secure later, the answer can differ from what the original
        // mask gave; a mask of 0 yields false.
        return pairing || notify || secure || ota || battery || heartRate || steps || sleep || alarm;
    }
}
