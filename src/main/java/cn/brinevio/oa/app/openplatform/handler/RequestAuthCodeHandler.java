/*
 * Serves the page's auth-code request by calling the server through RequestSender and passing the
 * returned value back over JsBridge. The only check before the call is for a missing payload. The
 * listener keeps the entity and data, so the asynchronous reply is addressed to the request that
 * started it. Each listener path ends in one callback: either a success carrying the code, or
 * config error 20, which covers both a failed server response and a transport error.
 */
package cn.brinevio.oa.app.openplatform.handler;

import cn.brinevio.oa.app.app.prefs.AppLogger;
import cn.brinevio.oa.app.openplatform.request.RequestSender;
import cn.brinevio.oa.app.openplatform.bean.ConfigError;
import cn.brinevio.oa.app.openplatform.bean.MessageEntity;
import cn.brinevio.oa.app.openplatform.bean.RequestAuthCodeBean;
import cn.brinevio.oa.app.openplatform.bean.RequestCodeBean;
import cn.brinevio.oa.app.openplatform.bean.ResponseData;
import cn.brinevio.oa.app.openplatform.bridge.JsBridge;

import com.google.gson.reflect.TypeToken;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import cn.brinevio.oa.app.beans.Response;

import java.lang.reflect.Type;

public class RequestAuthCodeHandler extends BridgeHandler<RequestAuthCodeBean> {
    @Override
    protected void handleMessage(final MessageEntity<RequestAuthCodeBean> entity) {
        final RequestAuthCodeBean data = entity.getData();
        if (isInvalid(data)) {
            ConfigError error = JsBridge.newConfigError(data, 10, "参数不符合规范");
            ResponseData responseData = JsBridge.failedEntityResponse(entity, error);
            JsBridge.notifyCallback(webView, responseData);
            return;
        }

        // The request is sent without any fields from the payload. Here data is used only to build
        // error responses.
        RequestSender.send(new Listener<Response<RequestCodeBean>>() {
            @Override
            public void onResponse(Response<RequestCodeBean> response) {
                AppLogger.logTagged("HFive","requestAuthCode"+response);
                RequestCodeBean payload = response.getPayload();
                AppLogger.logTagged("HFive","requestAuthCode.payload" + payload);
                // Success needs both a zero response code and a non-null payload. A zero code with
                // a null payload, or any nonzero code, goes to the error branch.
                if (response.getCode() == 0 && payload != null) {
                    sendAuthCode(payload.getValue(), entity);
                } else {
                    ConfigError error = JsBridge.newConfigError(data, 20, "未知错误，请稍后再试");
                    ResponseData responseData = JsBridge.failedEntityResponse(entity, error);
                    JsBridge.notifyCallback(webView, responseData);
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                AppLogger.logTagged("HFive","requestAuthCode"+error);
                ConfigError configError = JsBridge.newConfigError(data, 20, "未知错误，请稍后再试");
                ResponseData responseData = JsBridge.failedEntityResponse(entity, configError);
                JsBridge.notifyCallback(webView, responseData);
            }
        });
    }

    @Override
    public String getActionName() {
        return "runtime.permission.requestAuthCode";
    }

    @Override
    public Type getPayloadType() {
        return new TypeToken<RequestAuthCodeBean>() {
        }.getType();
    }

    private boolean isInvalid(RequestAuthCodeBean data) {
        // Only a null payload is rejected, so an empty payload object passes and still triggers
        // the server call.
        if (data == null) {
            return true;
        }
        return false;
    }

    private void sendAuthCode(String code, MessageEntity<RequestAuthCodeBean> entity) {
        // The server value is wrapped in AuthCodeResult as the success payload. The log line runs
        // only after the callback has been sent.
        ResponseData responseData = JsBridge.successResponse(entity, new AuthCodeResult(code));
        JsBridge.notifyCallback(webView, responseData);
        AppLogger.logTagged("HFive","successResponse" + responseData);
    }

    /**
     * Holds the code string, which is set only through the constructor.
     */
    private class AuthCodeResult {
        private String code;

        public AuthCodeResult(String code) {
            this.code = code;
        }
    }
}
