/*
 * Shows a native toast for the page's toast action. It replies with a success callback, or with
 * config error 10 when the payload is missing.
 */
package cn.brinevio.oa.app.openplatform.handler;

import cn.brinevio.oa.app.openplatform.bean.ConfigError;
import cn.brinevio.oa.app.openplatform.bean.MessageEntity;
import cn.brinevio.oa.app.openplatform.bean.ResponseData;
import cn.brinevio.oa.app.openplatform.bean.ToastContentBean;
import cn.brinevio.oa.app.openplatform.bridge.JsBridge;
import cn.brinevio.oa.app.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ToastHandler extends BridgeHandler<ToastContentBean> {
    @Override
    public String getActionName() {
        return "device.notification.toast";
    }

    @Override
    public Type getPayloadType() {
        return new TypeToken<ToastContentBean>() {
        }.getType();
    }

    @Override
    protected void handleMessage(MessageEntity<ToastContentBean> entity) {
        final ToastContentBean data = entity.getData();
        if (isInvalid(data)) {
            ConfigError error = JsBridge.newConfigError(data, 10, "参数不符合规范");
            ResponseData responseData = JsBridge.failedEntityResponse(entity, error);
            JsBridge.notifyCallback(webView, responseData);
            return;
        }

        // Type 0 gives a short toast and type 1 a long one. Any other type shows nothing but still
        // gets a success reply.
        if (data.getType() == 0) {
            ToastUtils.showToast(data.getContent());
        } else if (data.getType() == 1) {
            ToastUtils.showLongToast(data.getContent());
        }

        final ResponseData response = JsBridge.successResponse(entity, null);
        JsBridge.notifyCallback(webView, response);
    }

    private boolean isInvalid(ToastContentBean data) {
        // Only null is rejected. Null content and unknown types are not checked here.
        if (data == null) {
            return true;
        }
        return false;
    }
}
