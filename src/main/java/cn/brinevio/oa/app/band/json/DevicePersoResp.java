/*
 * Holds the parsed reply to a personalisation data request: the service type, the response header,
 * the list of APDU commands to send and an index into the card data. The accessors do no checking,
 * so the int fields read 0 and the others null until they are set.
 */
package cn.brinevio.oa.app.band.json;

import cn.brinevio.oa.app.band.bean.Apdu;
import cn.brinevio.oa.app.band.bean.RespHeaderInfo;

import java.util.List;

public class DevicePersoResp {

    /**
     * 申请数据请求业务类型
     */
    private int serviceType;
    /**
     * 响应报文头信息
     */
    private RespHeaderInfo respHeaderInfo;
    /**
     * 个人化APDU指令
     */
    private List<Apdu> apdus;

    /**
     * 卡片数据信息索引
     */
    private int apduIndex;

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public RespHeaderInfo getRespHeaderInfo() {
        return respHeaderInfo;
    }

    public void setRespHeaderInfo(RespHeaderInfo respHeaderInfo) {
        this.respHeaderInfo = respHeaderInfo;
    }

    public List<Apdu> getApdus() {
        return apdus;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show through getApdus.
     */
    public void setApdus(List<Apdu> apdus) {
        this.apdus = apdus;
    }

    public int getApduIndex() {
        return apduIndex;
    }

    public void setApduIndex(int apduIndex) {
        this.apduIndex = apduIndex;
    }

}
