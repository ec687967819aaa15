package cn.brinevio.oa.app.openplatform.request;

import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.openplatform.bean.RequestCodeBean;

import com.google.gson.reflect.TypeToken;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.Listener;

import java.lang.reflect.Type;

/**
 * 向服务器为当前用户申请开放平台的免登授权码
 */
public class RequestSender {

    public static Cancelable send(Listener<Response<RequestCodeBean>> listener) {
        Type type = new TypeToken<Response<RequestCodeBean>>() {
        }.getType();
        return new HttpRequest2.ApiRequestBuilder().setPath("app/authCode").setResponseType(type)
                .setListener(listener).build().post();
    }
}
