/*
 * Wraps the door-lock server calls. Each method builds a Gson TypeToken for its generic response,
 * wraps any arguments in a request bean, and hands these with the listener to
 * HttpRequest2.ApiRequestBuilder. Listing locks is a GET, while sending a whitelist operation and
 * reporting a lock result are POSTs. Each method returns the Cancelable from the builder so the
 * caller can cancel the request.
 */
package cn.brinevio.oa.app.doorlock.http;

import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.doorlock.bean.LockInfo;
import cn.brinevio.oa.app.doorlock.bean.LockOperateInfo;
import cn.brinevio.oa.app.doorlock.bean.LockOperateResult;
import cn.brinevio.oa.app.doorlock.bean.Lockcommand;
import cn.brinevio.oa.app.api.HttpRequest2;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class LockApiHelper {

    /**
     * Module paths passed to setModule; the update path sits under the operate path.
     */
    public static final String MODULE_DOORLIST = "lock/lists";
    public static final String MODULE_OPERATE = "lock/operate";
    public static final String MODULE_UPDATE = "lock/operate/update";

    /**
     * 获取门锁信息列表
     */
    public static Cancelable getLockDetail(Listener<Response<List<LockInfo>>> listener) {
        // The anonymous TypeToken subclass keeps the full generic type Response<List<LockInfo>> at
        // runtime, which a plain class literal would lose to erasure.
        Type responseType = new TypeToken<Response<List<LockInfo>>>(){}.getType();
        return new HttpRequest2.ApiRequestBuilder()
                .setModule(MODULE_DOORLIST)
                .setResponseType(responseType).setListener(listener).build()
                .get();
    }

    /**
     * 发送白名单给服务器
     */
    public static Cancelable sendWhiteList(Listener<Response<Lockcommand>> listener, int operate, String mac, String phone) {
        Type responseType = new TypeToken<Response<Lockcommand>>(){}.getType();
        // The bean takes mac, operate, phone, in a different order from this method's parameters.
        LockOperateInfo lockOperateInfo = new LockOperateInfo(mac,operate,phone);
        return new HttpRequest2.ApiRequestBuilder()
                .setModule(MODULE_OPERATE).setRequestBody(lockOperateInfo)
                .setResponseType(responseType).setListener(listener).build()
                .post();
    }

    /**
     * 上报门锁操作结果给服务器
     */
    public static Cancelable lockOperateUpdate(Listener<Response<Lockcommand>> listener, int isOkurl, String errorMessage){
        Type responseType = new TypeToken<Response<Lockcommand>>(){}.getType();
        LockOperateResult lockOperateResult = new LockOperateResult(isOkurl,errorMessage);
        return new HttpRequest2.ApiRequestBuilder()
                .setModule(MODULE_UPDATE).setRequestBody(lockOperateResult)
                .setResponseType(responseType).setListener(listener).build()
                .post();
    }

}
