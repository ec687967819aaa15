package cn.brinevio.oa.app.openplatform.handler;

import cn.brinevio.oa.app.openplatform.bean.ConfigError;
import cn.brinevio.oa.app.openplatform.bean.MessageEntity;
import cn.brinevio.oa.app.openplatform.bridge.JsApiPermission;
import cn.brinevio.oa.app.openplatform.bridge.JsBridge;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * "runtime.permission.check"：页面查询一组 API 当前能否调用，逐个回复 true / false
 */
public class PermissionHandler extends BridgeHandler<List<String>> {

    @Override
    public String getActionName() {
        return "runtime.permission.check";
    }

    @Override
    public Type getPayloadType() {
        return new TypeToken<List<String>>() {
        }.getType();
    }

    @Override
    protected void handleMessage(MessageEntity<List<String>> entity) {
        List<String> apis = entity.getData();
        if (apis == null || apis.isEmpty()) {
            ConfigError error = JsBridge.newConfigError(apis, 10, "参数不符合规范");
            JsBridge.notifyCallback(webView, JsBridge.failedEntityResponse(entity, error));
            return;
        }
        Map<String, Boolean> result = new LinkedHashMap<String, Boolean>();
        for (String api : apis) {
            result.put(api, JsApiPermission.getInstance().isApiEnabled(api));
        }
        JsBridge.notifyCallback(webView, JsBridge.successResponse(entity, result));
    }
}
