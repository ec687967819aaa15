/*
 * Static helpers that each build one request to a contacts endpoint with
 * HttpRequest2.ApiRequestBuilder, send it, and return the Cancelable from send() to the caller.
 * Each method passes a Gson type carrying the full generic Response shape, and hands the caller's
 * Listener to the builder. The three increment calls add an accTime query parameter, while the
 * common-contacts and config calls send only a path. No state is kept between calls.
 */
package cn.brinevio.oa.app.contactlist.api;

import cn.brinevio.oa.app.beans.CommonContactInfo;
import cn.brinevio.oa.app.beans.ContactsConfigInfo;
import cn.brinevio.oa.app.beans.IncrementContactInfo;
import cn.brinevio.oa.app.beans.IncrementDeptInfo;
import cn.brinevio.oa.app.beans.IncrementGroupInfo;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.api.HttpRequest2;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 通讯录中与server交互的接口
 */
public class ContactApi {

    /**
     * 获取联系人增量更新
     */
    public static Cancelable getIncrementContacts(Listener<Response<IncrementContactInfo>> listener, long accTime) {
        // The anonymous TypeToken subclass keeps the type argument of Response, which a plain
        // class literal would lose to erasure.
        Type type = new TypeToken<Response<IncrementContactInfo>>() {
        }.getType();

        // accTime is sent as its decimal text, so 1700 becomes "1700".
        Cancelable cancelable = new HttpRequest2.ApiRequestBuilder().setPath("contacts/increment")
                .setResponseType(type)
                .setListener(listener)
                .addQueryParameter("accTime", String.valueOf(accTime))
                .build()
                .send();
        // The caller keeps this handle and can use it to cancel the pending request.
        return cancelable;
    }

    /**
     * 获取组信息增量更新
     */
    public static Cancelable getIncrementGroups(Listener<Response<IncrementGroupInfo>> listener, long accTime) {
        Type type = new TypeToken<Response<IncrementGroupInfo>>() {
        }.getType();

        // Same flow as the contact increment call; only the path and the response type differ.
        Cancelable cancelable = new HttpRequest2.ApiRequestBuilder().setPath("contacts/groups/increment")
                .setResponseType(type)
                .setListener(listener)
                .addQueryParameter("accTime", String.valueOf(accTime))
                .build()
                .send();
        return cancelable;
    }

    /**
     * 获取部门信息的增量更新
     */
    public static Cancelable getIncrementDepts(Listener<Response<IncrementDeptInfo>> listener, long accTime) {
        Type type = new TypeToken<Response<IncrementDeptInfo>>() {
        }.getType();

        // Uses the same accTime parameter, but on the department path.
        Cancelable cancelable = new HttpRequest2.ApiRequestBuilder().setPath("contacts/depts/increment")
                .setResponseType(type)
                .setListener(listener)
                .addQueryParameter("accTime", String.valueOf(accTime))
                .build()
                .send();
        return cancelable;
    }

    /**
     * 从服务器获取常用联系人
     */
    public static Cancelable getCommonContacts(Listener<Response<List<CommonContactInfo>>> listener) {
        // The nested List type must be captured too, so its element type is known as
        // CommonContactInfo.
        Type type = new TypeToken<Response<List<CommonContactInfo>>>() {
        }.getType();

        // No query parameter is added here, unlike the increment calls.
        Cancelable cancelable = new HttpRequest2.ApiRequestBuilder().setPath("contacts/common")
                .setResponseType(type)
                .setListener(listener)
                .build()
                .send();
        return cancelable;
    }

    /**
     * 从服务器获取通讯录配置信息
     */
    public static Cancelable getContactsConfig(Listener<Response<ContactsConfigInfo>> listener) {
        Type type = new TypeToken<Response<ContactsConfigInfo>>() {
        }.getType();

        // Like the common-contacts call, this sends only the path.
        Cancelable cancelable = new HttpRequest2.ApiRequestBuilder().setPath("contacts/config")
                .setResponseType(type)
                .setListener(listener)
                .build()
                .send();
        return cancelable;
    }

}
