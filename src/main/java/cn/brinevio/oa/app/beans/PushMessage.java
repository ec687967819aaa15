package cn.brinevio.oa.app.beans;

import com.google.gson.JsonElement;

/**
 * 推送来的一条消息：类型（决定由哪个处理者解析payload）、标题、说明和可选的payload
 */
public class PushMessage {
    private String type;
    private String title;
    private String description;
    private JsonElement payload;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public JsonElement payload() {
        return payload;
    }
}
