/*
 * Sends the app's version code and client type to "clientversion/search" and hands the reply,
 * parsed as a Response of UpdateInfo, to the caller's listener; the returned Cancelable lets the
 * caller abort the request.
 */
package cn.brinevio.oa.app.version;

import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.UpdateInfo;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class VersionApi {

    public static Cancelable requestVersionInfo(Listener<Response<UpdateInfo>> listener, String versionCode, int clientType) {
        Type type = new TypeToken<Response<UpdateInfo>>(){}.getType();
        return new HttpRequest2.ApiRequestBuilder()
                .path("clientversion/search")
                .type(type)
                .listener(listener)
                .param("versionCode", versionCode)
                .param("clientType", clientType + "")
                .build()
                .execute();
    }

}
