/*
 * Builds the dashboard's HTTP calls. Each static method wraps one server path in an
 * HttpRequest2.ApiRequestBuilder and attaches the caller's listener plus a Gson TypeToken
 * describing the full generic response. It then sends the request as a GET or POST and returns the
 * Cancelable so the caller can abort it. The methods share no state. The third-party app list
 * calls take an offset and a count that setPagination forwards, and searchThirdPartyApps falls
 * back to the plain list call when no keywords are given.
 */
package cn.brinevio.oa.app.dashboardV2.api;

import android.text.TextUtils;

import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.PostLoginInfoV2;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;
import cn.brinevio.oa.app.dashboardV2.bean.ThirdPartyAppInfo;

import com.google.gson.reflect.TypeToken;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.Listener;

import java.lang.reflect.Type;
import java.util.List;

public class DashBoardApi {

    public static Cancelable postLogin(Listener<Response<PostLoginInfoV2>> listener) {
        // An anonymous TypeToken subclass keeps the nested generic type that erasure would
        // otherwise drop, so the body can be parsed into Response<PostLoginInfoV2> rather than a
        // raw object.
        Type type = new TypeToken<Response<PostLoginInfoV2>>() {
        }.getType();
        return new HttpRequest2.ApiRequestBuilder().setPath("postlogin").setResponseType(type).setListener(listener).build().get();
    }

    public static Cancelable getThirdPartyApp(Listener<Response<Object>> listener, long id) {
        Type type = new TypeToken<Response<Object>>() {
        }.getType();
        // The id goes straight into the path, so id 42 gives app/thirdApp/42, sent as a POST.
        String url = String.format("app/thirdApp/%s", String.valueOf(id));
        return new HttpRequest2.ApiRequestBuilder().setPath(url).setResponseType(type).setListener(listener).build().post();
    }

    public static Cancelable refundThirdPartyApp(Listener<Response<Object>> listener, long id) {
        Type type = new TypeToken<Response<Object>>() {
        }.getType();
        String urlSubPath = String.format("app/thirdApp/refund/%s", String.valueOf(id));
        return new HttpRequest2.ApiRequestBuilder().setPath(urlSubPath).setResponseType(type).setListener(listener).build().post();
    }

    public static Cancelable searchThirdPartyApps(Listener<Response<ListSlice<ThirdPartyAppInfo>>> listener, int offset, int count, String keywords) {
        Type type = new TypeToken<Response<ListSlice<ThirdPartyAppInfo>>>() {
        }.getType();
        // TextUtils.isEmpty is true for both null and an empty string, so either one requests the
        // same path through getThirdPartyApps without a keywords query parameter.
        return TextUtils.isEmpty(keywords) ?
                getThirdPartyApps(listener, offset, count) :
                new HttpRequest2.ApiRequestBuilder().setPath("app/thirdApp/all").setPagination(offset, count).addQueryParameter("keywords", keywords).setResponseType(type).setListener(listener).build().get();
    }

    public static Cancelable getThirdPartyApps(Listener<Response<ListSlice<ThirdPartyAppInfo>>> listener, int offset, int count) {
        Type type = new TypeToken<Response<ListSlice<ThirdPartyAppInfo>>>() {
        }.getType();
        return new HttpRequest2.ApiRequestBuilder().setPath("app/thirdApp/all").setPagination(offset, count).setResponseType(type).setListener(listener).build().get();
    }

    public static Cancelable getMyThirdPartyApps(Listener<Response<ListSlice<ThirdPartyAppInfo>>> listener, int offset, int count) {
        Type type = new TypeToken<Response<ListSlice<ThirdPartyAppInfo>>>() {
        }.getType();
        // Uses the same offset and count pagination as getThirdPartyApps, but on app/thirdApp
        // instead of app/thirdApp/all.
        return new HttpRequest2.ApiRequestBuilder().setPath("app/thirdApp").setPagination(offset, count).setResponseType(type).setListener(listener).build().get();
    }

    public static Cancelable getDashBoardApps(Listener<Response<List<DashBoardItemV2>>> listener) {
        Type type = new TypeToken<Response<List<DashBoardItemV2>>>() {
        }.getType();
        // Unlike the third-party list calls, this response is a plain List with no pagination.
        return new HttpRequest2.ApiRequestBuilder().setPath("app/func/apps").setResponseType(type).setListener(listener).build().get();
    }
}
