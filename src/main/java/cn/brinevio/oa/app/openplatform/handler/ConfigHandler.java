package cn.brinevio.oa.app.openplatform.handler;

import android.text.TextUtils;

import cn.brinevio.oa.app.openplatform.bean.ConfigError;
import cn.brinevio.oa.app.openplatform.bean.MessageConfig;
import cn.brinevio.oa.app.openplatform.bean.MessageEntity;
import cn.brinevio.oa.app.openplatform.bridge.JsApiPermission;
import cn.brinevio.oa.app.openplatform.bridge.JsBridge;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * "config"：页面注册签名和要用的 API 列表，之后的消息都按它校验
 */
public class ConfigHandler extends BridgeHandler<MessageConfig> {

    @Override
    public String getActionName() {
        return "config";
    }

    @Override
    public Type getPayloadType() {
        return new TypeToken<MessageConfig>() {
        }.getType();
    }

    @Override
    protected void handleMessage(MessageEntity<MessageConfig> entity) {
        MessageConfig config = entity.getData();
        if (config == null || TextUtils.isEmpty(config.getSignature()) || config.getJsApiList() == null) {
            ConfigError error = JsBridge.newConfigError(config, 10, "参数不符合规范");
            JsBridge.notifyCallback(webView, JsBridge.failedEntityResponse(entity, error));
            return;
        }
        JsApiPermission.getInstance().setConfig(config);
        JsBridge.notifyCallback(webView, JsBridge.successResponse(entity, null));
    }
}
