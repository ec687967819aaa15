package cn.brinevio.oa.app.openplatform.bridge;

import android.webkit.WebView;

import cn.brinevio.oa.app.api.GsonHolder;
import cn.brinevio.oa.app.openplatform.bean.ConfigError;
import cn.brinevio.oa.app.openplatform.bean.Message;
import cn.brinevio.oa.app.openplatform.bean.MessageEntity;
import cn.brinevio.oa.app.openplatform.bean.ResponseData;

/**
 * 原生一侧的 jsbridge：向页面取消息，把结果序列化成 JSON 交给页面的 JsBridge 对象
 */
public class JsBridge {

    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_FAILURE = "failure";

    /**
     * 页面通知有新消息（yy://new_message/&lt;callbackId&gt;）后，请页面把该消息经
     * yy://message_content/ 发过来
     */
    public static void popMessage(WebView webView, String callbackId) {
        webView.loadUrl("javascript:JsBridge._fetchQueue(" + GsonHolder.getInstance().getGson().toJson(callbackId) + ")");
    }

    /**
     * 把结果交给页面，页面按 callbackId 调用注册的回调
     */
    public static void notifyCallback(WebView webView, ResponseData responseData) {
        if (webView != null) {
            webView.loadUrl("javascript:JsBridge._handleMessageFromNative("
                    + GsonHolder.getInstance().getGson().toJson(responseData) + ")");
        }
    }

    public static ResponseData successResponse(MessageEntity<?> entity, Object data) {
        return new ResponseData(entity != null ? entity.getCallbackId() : null, STATUS_SUCCESS, data);
    }

    public static ResponseData failedEntityResponse(MessageEntity<?> entity, ConfigError error) {
        return new ResponseData(entity != null ? entity.getCallbackId() : null, STATUS_FAILURE, error);
    }

    public static ResponseData failureResponse(Message message, ConfigError error) {
        return new ResponseData(message.getCallbackId(), STATUS_FAILURE, error);
    }

    public static ConfigError newConfigError(Object data, int code, String message) {
        return new ConfigError(data, code, message);
    }
}
