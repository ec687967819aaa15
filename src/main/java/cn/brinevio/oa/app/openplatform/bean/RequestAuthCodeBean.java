package cn.brinevio.oa.app.openplatform.bean;

/**
 * runtime.permission.requestAuthCode 的参数：页面所属企业
 */
public class RequestAuthCodeBean {
    private String corpId;
}
