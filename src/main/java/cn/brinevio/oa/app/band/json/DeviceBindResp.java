package cn.brinevio.oa.app.band.json;

import cn.brinevio.oa.app.band.bean.RespHeaderInfo;

/**
 * Holder for the reply to a bind (authentication) request and to a card-response upload. The
 * service type stays 0 and the header null until set.
 */
public class DeviceBindResp {
    /**
     * 认证业务类型：1 个人化，2 还原
     */
    private int serviceType;
    /**
     * 响应报文头信息
     */
    private RespHeaderInfo respHeaderInfo;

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
}
