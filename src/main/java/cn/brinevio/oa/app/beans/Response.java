package cn.brinevio.oa.app.beans;

/**
 * 服务器应答的外层：code为0表示成功，description是说明，payload是数据
 */
public class Response<T> {
    private int code;
    private String description;
    private T payload;

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public T getPayload() {
        return payload;
    }
}
