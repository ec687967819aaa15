/*
 * Builds and sends three attendance-related requests through HttpRequest2's builder, and each one
 * returns a Cancelable so the caller can abort it. Results go to the Listener that the caller
 * passes in. Every method first captures the full generic Type through an anonymous TypeToken
 * subclass, so the response is parsed into the nested Response, ListSlice or List type and not a
 * raw one.
 */
package cn.brinevio.oa.app.signin.attendance;

import cn.brinevio.oa.app.beans.AttendanceAreaUser;
import cn.brinevio.oa.app.beans.AttendanceWithCardInfo;
import cn.brinevio.oa.app.beans.CustSignCommonInfo;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.api.HttpRequest2;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class AttendanceApi {

    public static Cancelable queryAttendanceWithCard(Listener<Response<ListSlice<AttendanceWithCardInfo>>> listener, Date starDate, Date endDate, long userId) {
        final Type type = new TypeToken<Response<ListSlice<AttendanceWithCardInfo>>>(){}.getType();
        HttpRequest2.ApiRequestBuilder builder = new HttpRequest2.ApiRequestBuilder()
                .setPath("attendance/withcard")
                .setType(type)
                .setListener(listener)
                .setDateRange(starDate, endDate);
        // A userId of zero or less leaves the parameter off; a userId of 42 is sent as "42".
        if (userId > 0) {
            builder.addQueryParameter("userId", userId + "");
        }
        return builder.build().send();
    }

    public static Cancelable queryCustSignAreas(Listener<Response<List<CustSignCommonInfo>>> listener, String custSignId) {
        Type type = new TypeToken<Response<List<CustSignCommonInfo>>>(){}.getType();
        HttpRequest2.ApiRequestBuilder builder = new HttpRequest2.ApiRequestBuilder();
        return builder
                .setType(type)
                .setListener(listener)
                .setPath(String.format("custsign/%s/areas/client/forselect", custSignId))
                .build()
                .send();

    }

    public static Cancelable queryAreaUsers(Listener<Response<ListSlice<AttendanceAreaUser>>> listener, String custSignId, String areaId) {
        Type type = new TypeToken<Response<ListSlice<AttendanceAreaUser>>>(){}.getType();
        HttpRequest2.ApiRequestBuilder builder = new HttpRequest2.ApiRequestBuilder();
        return builder
                .setPath(String.format("custsign/%s/areas/%s/users/all", custSignId, areaId))
                .setType(type)
                .setListener(listener)
                .build()
                .send();
    }

}
