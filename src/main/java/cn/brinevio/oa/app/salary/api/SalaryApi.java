/*
 * Requests one user's salary data for a month and passes the parsed Response of SalaryDataInfo to
 * the given listener, returning a Cancelable for the request.
 */
package cn.brinevio.oa.app.salary.api;

import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.SalaryDataInfo;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SalaryApi {

    public static Cancelable requestSalaryData(Listener<Response<SalaryDataInfo>> listener,
                                               String userId,
                                               String month) {
        // The anonymous TypeToken subclass keeps the generic Response<SalaryDataInfo> type at
        // runtime so the reply can be parsed into it.
        Type type = new TypeToken<Response<SalaryDataInfo>>(){}.getType();
        return new HttpRequest2.ApiRequestBuilder()
                .path(String.format("custsalary/salarydata", month))
                .type(type)
                .param("userId", userId)
                .param("month", month)
                .listener(listener)
                .build()
                .execute();
    }
}
