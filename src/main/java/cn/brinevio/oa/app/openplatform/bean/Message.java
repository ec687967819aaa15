package cn.brinevio.oa.app.openplatform.bean;

import com.google.gson.JsonElement;

/**
 * 页面通过 yy://message_content/ 发来的一条消息：调用的 API、签名、回调编号和参数
 */
public class Message {
    private String function;
    private String signature;
    private String callbackId;
    /**
     * 参数原样保留，由各 Handler 按自己的类型解析
     */
    private JsonElement data;

    public String getFunction() {
        return function;
    }

    public String getSignature() {
        return signature;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public JsonElement getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Message{function='" + function + "', callbackId='" + callbackId + "', data=" + data + "}";
    }
}
