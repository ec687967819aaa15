/*
 * Static wrappers for the user-account endpoints. Each method builds a Gson TypeToken for the
 * expected Response shape and passes the module, the body or query parameters and the listener to
 * HttpRequest2.ApiRequestBuilder. It then sends the request with put, post or get and returns the
 * Cancelable, so the caller can abort it. Results are handed to the listener, typed by what
 * setResponseType received. uploadAvatar instead sends a file through a FileClient and returns
 * nothing.
 */
package cn.brinevio.oa.app.personalcenter.api;

import android.content.Context;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.api.FileClientFactory;
import cn.brinevio.oa.app.api.ApiUrls;
import cn.brinevio.oa.app.beans.CancelInfo;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.LoginInfo;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.beans.UserLoginInfo;
import cn.brinevio.oa.app.beans.VerifyCodeSearchInfo;
import cn.brinevio.oa.app.utils.DeviceUtils;
import cn.brinevio.oa.app.utils.StatUtils;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.FileClient;
import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class UserApi {

	public static Cancelable getPersonalInfo(Listener<Response<Object>> listener, UserInfo userInfo) {
        // The anonymous TypeToken subclass keeps the full generic type Response<Object>, which a
        // plain class literal would erase, so the reply can be parsed into it.
        Type type = new TypeToken<Response<Object>>() {
        }.getType();
        return new HttpRequest2.ApiRequestBuilder()
                .setModule("personalInfo")
                .setResponseType(type)
                .setRequestBody(userInfo)
                .setListener(listener)
                .build()
                .put();
    }
	
	 /**
	  * Uploads the file at avatarPath under the field name "avatar" to the personalInfo/avatar
	  * URL. Unlike the other methods it needs a Context to create the FileClient, declares
	  * InvocationError and returns no Cancelable.
	  */
	 public static void uploadAvatar(Context context, String avatarPath, Listener<Response<String>> listener) throws InvocationError {
        FileClient fileClient = FileClientFactory.createFileClient(context);
        Type resType = new TypeToken<Response<String>>() {
        }.getType();
        fileClient.<Response<String>>upload(ApiUrls.buildUrl("personalInfo/avatar"),
                "avatar",
                new File(avatarPath),
                resType,
                listener);
    }

    /**
     * Sends loginInfo as a POST body. The reply carries a list of UserLoginInfo, the same type
     * that realLogin takes as its argument.
     */
    public static Cancelable clientLogin(Listener<Response<List<UserLoginInfo>>> listener, LoginInfo loginInfo) {
        Type type = new TypeToken<Response<List<UserLoginInfo>>>() {
        }.getType();
        return new HttpRequest2.ApiRequestBuilder().setModule("clientlogin")
                .setResponseType(type)
                .setRequestBody(loginInfo)
                .setListener(listener)
                .build()
                .post();
    }

    public static Cancelable realLogin(Listener<Response<UserInfo>> listener, UserLoginInfo userInfo) {
        // The stat event is recorded before the request is built, so every call counts, whatever
        // the outcome.
        StatUtils.onEvent("0101");
        Type type = new TypeToken<Response<UserInfo>>() {
        }.getType();
        // Mutates the caller's userInfo by setting the ICCID read from the application context, so
        // every realLogin body carries it.
        userInfo.setIccid(DeviceUtils.getIccid(MainApplication.getAppContext()));
        return new HttpRequest2.ApiRequestBuilder().setModule("reallogin")
                .setRequestBody(userInfo)
                .setResponseType(type)
                .setListener(listener)
                .build()
                .post();
    }

    /**
     * Everything goes in the query string. loginType is converted with String.valueOf and sent as
     * operaType, and codeType is sent under the name iccId.
     */
    public static Cancelable register(Listener<Response<String>> listener, String loginName, int loginType, String codeType, String QRCodeResult) {
        Type type = new TypeToken<Response<String>>() {
        }.getType();
        return new HttpRequest2.ApiRequestBuilder().setModule("register")
                .addQueryParameter("loginName", loginName)
                .addQueryParameter("operaType", String.valueOf(loginType))
                .addQueryParameter("iccId", codeType)
                .addQueryParameter("codeResult", QRCodeResult)
                .setResponseType(type)
                .setListener(listener)
                .build()
                .get();
    }

    public static Cancelable checkIccid(Listener<Response<String>> listener, LoginInfo loginInfo) {
        Type type = new TypeToken<Response<String>>() {
        }.getType();
        return new HttpRequest2.ApiRequestBuilder().setModule("checkiccid")
                .setResponseType(type)
                .setRequestBody(loginInfo)
                .setListener(listener)
                .build()
                .put();
    }

    public static Cancelable logout(Listener<Response<String>> listener, CancelInfo cancelInfo) {
        Type type = new TypeToken<Response<String>>() {
        }.getType();
        return new HttpRequest2.ApiRequestBuilder().setModule("userlogout")
                .setRequestBody(cancelInfo)
                .setResponseType(type)
                .setListener(listener)
                .build()
                .post();
    }

    /**
     * Backs SearchVerifyCodeActivity: a GET to receptionist/verifycode with the phone as a query
     * parameter, typed as a ListSlice of VerifyCodeSearchInfo.
     */
    public static Cancelable searchVerifyCode(Listener<Response<ListSlice<VerifyCodeSearchInfo>>> listener, String phone) {
        Type type = new TypeToken<Response<ListSlice<VerifyCodeSearchInfo>>>() {
        }.getType();
        return new HttpRequest2.ApiRequestBuilder().setModule("receptionist/verifycode")
                .addQueryParameter("phone", phone)
                .setResponseType(type)
                .setListener(listener)
                .build()
                .get();
    }
}
