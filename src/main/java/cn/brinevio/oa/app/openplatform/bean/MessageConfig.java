package cn.brinevio.oa.app.openplatform.bean;

import java.util.List;

/**
 * 页面以 config 注册的权限配置：之后每条消息的签名须与 signature 相同，API 须在 jsApiList 中
 */
public class MessageConfig {
    private String signature;
    private List<String> jsApiList;

    public String getSignature() {
        return signature;
    }

    public List<String> getJsApiList() {
        return jsApiList;
    }
}
