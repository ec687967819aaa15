package com.garbebex.sharkey.protocol.crypto;

import com.garbebex.sharkey.crypto.BluetoothUtil;
import com.garbebex.sharkey.crypto.ByteUtils2;
import com.garbebex.sharkey.crypto.DeviceIdUtils;
import com.garbebex.sharkey.crypto.Md5Utils;

import org.apache.commons.lang3.StringUtils;

public class KeyProvider {

    private static final String keyFromSerial(){
        String key = null;
        final String serialNo = DeviceIdUtils.getDeviceId();
        if(!StringUtils.isBlank(serialNo)){
            final String tmp = StringUtils.strip(serialNo,String.valueOf(serialNo.charAt(0)));
            if (!StringUtils.isBlank(tmp)) {
                key = Md5Utils.md5Hex(tmp).substring(0,16);
            }
        }
        return key;
    }

    private static final String keyFromDevice(){
        String key = null;
        final String btAddress = BluetoothUtil.getBluetoothAddress();
        if (!StringUtils.isBlank(btAddress)) {
            final String tmp = StringUtils.strip(btAddress,String.valueOf(btAddress.charAt(0)));
            if (!StringUtils.isBlank(tmp)) {
                key = Md5Utils.md5Hex(tmp).substring(0,16);
            }
        }
        return key;
    }

    private static final String deriveKey(){
        String key = keyFromSerial();

        if (!StringUtils.isBlank(key)){
            return key;
        }

        key = keyFromDevice();

        return key;

    }

    public static final byte[] loadKey(){
        final String key = deriveKey();
        if (StringUtils.isBlank(key)) {
            return null;
        } else {
            return ByteUtils2.hexToBytes(key);
        }

    }
}
