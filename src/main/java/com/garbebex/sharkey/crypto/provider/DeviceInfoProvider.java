/*
 * Declares device data by name, MAC and int type, plus two codes.
 */
package com.garbebex.sharkey.crypto.provider;

public interface DeviceInfoProvider {

    int CODE_FIRST = 1001;

    int CODE_SECOND = 1002;

    String getName();

    String getMac();

    int getType();
}
