package com.newland.mtype.conn;

import java.util.Set;

/**
 * How to reach a device: the connection type and named string parameters.
 */
public interface DeviceConnParams {

    DeviceConnType getConnectType();

    String getParam(String key);

    Set<String> getParamKeys();
}
