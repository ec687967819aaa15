package com.garbebex.sharkey.sdk.api;

import com.garbebex.sharkey.device.Capabilities;
import com.garbebex.sharkey.device.DeviceInfo;
import com.garbebex.sharkey.sdk.Sharkey;

/**
 * Maps between the API bean Sharkey and the SDK's DeviceInfo: name is the token, mac the tag,
 * serial number the address; the communication and pairing modes come from the product's
 * capabilities (secure gives SAFE_MODE, a pair code gives PAIR_TYPE_NUMCODE).
 */
public class SharkeyBeanMapper {

    /**
     * @param connected the connected (already paired) flag, which lets the state machine move
     *                  past the handshake to pairing
     */
    public static DeviceInfo toDeviceInfo(Sharkey sharkey, boolean connected) {
        DeviceInfo dev = new DeviceInfo();
        dev.setProductType(sharkey.getType());
        dev.setToken(sharkey.getName());
        dev.setTag(sharkey.getMac());
        dev.setAddress(sharkey.getSerNum());
        if (sharkey.getVersion() != null) {
            dev.setVersion(sharkey.getVersion());
        }
        dev.setConnected(connected);
        return dev;
    }

    public static Sharkey toSharkey(DeviceInfo dev) {
        Sharkey sharkey = new Sharkey();
        fillSharkey(dev, sharkey);
        return sharkey;
    }

    public static void fillSharkey(DeviceInfo dev, Sharkey sharkey) {
        sharkey.setType(dev.getProductType());
        sharkey.setName(dev.getToken());
        sharkey.setMac(dev.getTag());
        sharkey.setSerNum(dev.getAddress());
        sharkey.setTypeName(dev.getTypeName());
        sharkey.setVersion(dev.getVersion());
        Capabilities capabilities = dev.getCapabilities();
        if (capabilities != null) {
            sharkey.setCommMode(capabilities.isSecure() ? Sharkey.SAFE_MODE : Sharkey.NORMAL_MODE);
            sharkey.setPairType(capabilities.isPairing() ? Sharkey.PAIR_TYPE_NUMCODE : Sharkey.PAIR_TYPE_CLICK);
        }
    }
}
