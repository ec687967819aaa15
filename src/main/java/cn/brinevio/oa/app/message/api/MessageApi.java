package cn.brinevio.oa.app.message.api;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.MessageInfo;
import cn.brinevio.oa.app.beans.Response;

import com.google.gson.reflect.TypeToken;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.Listener;

import java.lang.reflect.Type;

/**
 * 消息中心的请求
 */
public class MessageApi {

    /**
     * 当前用户的一页消息，最新的在前；type为all时不分类别
     */
    public static Cancelable fetchMessages(Listener<Response<ListSlice<MessageInfo>>> listener, String type,
            int from, int max) {
        Type responseType = new TypeToken<Response<ListSlice<MessageInfo>>>() {
        }.getType();
        long userId = UserSession.getUserInfo(MainApplication.getAppContext()).getId();
        return new HttpRequest2.ApiRequestBuilder()
                .url(String.format("users/%s/messages", userId))
                .param("type", type)
                .setPage(from, max)
                .responseType(responseType)
                .listener(listener)
                .build()
                .get();
    }
}
