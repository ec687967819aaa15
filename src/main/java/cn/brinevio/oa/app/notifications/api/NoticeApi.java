/*
 * Wraps two notice endpoints as one-shot requests built with HttpRequest2.ApiRequestBuilder. Each
 * method declares the Gson response type, sets the path and the caller's listener, sends at once,
 * and returns the Cancelable so the caller can abort. Results reach the caller only through the
 * listener.
 */
package cn.brinevio.oa.app.notifications.api;

import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.NoticeUserInfo;
import cn.brinevio.oa.app.beans.Response;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 公告 Api
 */
public class NoticeApi {
    public static Cancelable fetchSmsSurplus(Listener<Response<Integer>> listener) {
        // Request type declaration
        Type type = new TypeToken<Response<Integer>>() {}.getType();

        return new HttpRequest2.ApiRequestBuilder()
                             .setPath("notices/smsnums/surplus")
                             .setResponseType(type)
                             .setListener(listener)
                             .build()
                             .send();
    }

    /**
     * 分页查询
     *
     * @param listener  网络请求监听器
     * @param offset    当前页面
     * @param limit     每页大小
     * @param markRead  true 标记已经阅读，false 标记未读
     */
    public static Cancelable fetchNotices(Listener<Response<ListSlice<NoticeUserInfo>>> listener,
                                          long noticeId,
                                          int offset, int limit,
                                          boolean markRead) {
        // Request type declaration
        Type type = new TypeToken<Response<ListSlice<NoticeUserInfo>>>() {}.getType();

        // API path
        String apiFormat = "notices/%s/markRead";
        // markRead picks one of the two path templates; for example, noticeId 42 with markRead
        // false gives "notices/42/unRead".
        if (!markRead) {
            apiFormat = "notices/%s/unRead";
        }

        // Offset and limit go to the builder unchanged through setPage, and nothing here checks
        // their range.
        return new HttpRequest2.ApiRequestBuilder()
                             .setPath(String.format(apiFormat, "" + noticeId))
                             .setResponseType(type)
                             .setListener(listener)
                             .setPage(offset, limit)
                             .build()
                             .send();
    }

}
