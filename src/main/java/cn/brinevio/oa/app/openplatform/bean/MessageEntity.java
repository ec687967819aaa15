package cn.brinevio.oa.app.openplatform.bean;

/**
 * 已按 Handler 的参数类型解析的消息
 */
public class MessageEntity<T> {
    private final String function;
    private final String callbackId;
    private final T data;

    public MessageEntity(Message message, T data) {
        this.function = message.getFunction();
        this.callbackId = message.getCallbackId();
        this.data = data;
    }

    public String getFunction() {
        return function;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public T getData() {
        return data;
    }
}
