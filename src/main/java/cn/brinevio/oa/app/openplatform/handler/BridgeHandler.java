package cn.brinevio.oa.app.openplatform.handler;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cn.brinevio.oa.app.api.GsonHolder;
import cn.brinevio.oa.app.openplatform.bean.Message;
import cn.brinevio.oa.app.openplatform.bean.MessageEntity;

import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * JsHandler 的基类：把消息参数按 getPayloadType 解析成 MessageEntity 交给 handleMessage。
 * 参数无法解析时 getData() 为 null，由各 Handler 按参数不符合规范回复。
 */
public abstract class BridgeHandler<T> implements JsHandler {

    protected Activity activity;
    protected WebView webView;

    public abstract String getActionName();

    public abstract Type getPayloadType();

    protected abstract void handleMessage(MessageEntity<T> entity);

    public void attach(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public String getFunction() {
        return getActionName();
    }

    @Override
    public void init(Activity activity, WebView webView) {
        attach(activity, webView);
    }

    @Override
    public void handle(Message message) {
        T data = null;
        if (message.getData() != null && !message.getData().isJsonNull()) {
            try {
                data = GsonHolder.getInstance().getGson().fromJson(message.getData(), getPayloadType());
            } catch (JsonParseException e) {
                data = null;
            }
        }
        handleMessage(new MessageEntity<T>(message, data));
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
