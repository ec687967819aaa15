/*
 * Holds the reply to a device query: the response header plus three strings giving the device
 * bound to the user, the binding status and the user bound to the device. Every field starts as
 * null, and the accessors only read or write it, with no parsing or checks.
 */
package cn.brinevio.oa.app.band.json;

import cn.brinevio.oa.app.band.bean.RespHeaderInfo;

public class DeviceQueryResp {

    private RespHeaderInfo respHeaderInfo;
    private String userBindDevice;
    private String deviceBindStatus;
    private String deviceBindUser;

    public RespHeaderInfo getRespHeaderInfo() {
        return respHeaderInfo;
    }

    public void setRespHeaderInfo(RespHeaderInfo respHeaderInfo) {
        this.respHeaderInfo = respHeaderInfo;
    }

    public String getUserBindDevice() {
        return userBindDevice;
    }

    public void setUserBindDevice(String userBindDevice) {
        this.userBindDevice = userBindDevice;
    }

    public String getDeviceBindStatus() {
        return deviceBindStatus;
    }

    public void setDeviceBindStatus(String deviceBindStatus) {
        this.deviceBindStatus = deviceBindStatus;
    }

    public String getDeviceBindUser() {
        return deviceBindUser;
    }

    public void setDeviceBindUser(String deviceBindUser) {
        this.deviceBindUser = deviceBindUser;
    }

}
