/*
 * Builds the two attendance-mode requests on one customer-scoped path. They differ only in how
 * they are sent: the fetch calls execute() with no body, while the submit attaches the
 * SignModeInfo body and calls post(). Both read the customer id from the current user session at
 * call time. Both declare Response<SignModeInfo> as the reply type and hand the result to the
 * caller's listener.
 */
package cn.brinevio.oa.app.attendance.sign;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.SignModeInfo;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 考勤的API，包括：
 * <p/>
 * 考勤方式列表获取接口
 * <p/>
 * 考勤方式列表提交接口
 */
public class SignModeApi {

    /**
     * 获取考勤方式列表接口
     *
     * @param listener 回调
     * @return 可用于取消请求的Cancelabe对象
     */
    public static Cancelable fetchSignModes(Listener<Response<SignModeInfo>> listener) {
        String url = String.format("custsign/%s/times/all", getCustId2());
        // The anonymous TypeToken subclass keeps the full generic type Response<SignModeInfo>,
        // which a plain class literal would erase.
        Type jt = new TypeToken<Response<SignModeInfo>>() {
        }.getType();
        return new HttpRequest2.ApiRequestBuilder().url(url).responseType(jt).listener(listener).build().execute();
    }

    /**
     * 提交考勤方式列表
     *
     * @param listener 回调
     * @return 可用于取消请求的Cancelabe对象
     */
    public static Cancelable submitSignMode(Listener<Response<SignModeInfo>> listener, SignModeInfo signModeInfo) {
        String url = String.format("custsign/%s/times/all", getCustId2());
        Type jt = new TypeToken<Response<SignModeInfo>>() {
        }.getType();
        HttpRequest2 request = new HttpRequest2.ApiRequestBuilder().url(url).body(signModeInfo).responseType(jt).listener(listener).build();
        return request.post();
    }

    private static String getCustId2() {
        // The session is read on every call rather than cached, so the id always follows whoever
        // is signed in now.
        return UserSession.getUserInfo(MainApplication.getContext()).getCustId();
    }

}
