package cn.brinevio.oa.app.openplatform.bean;

/**
 * 服务器发给当前用户的免登授权码
 */
public class RequestCodeBean {
    private String value;

    public String getValue() {
        return value;
    }
}
