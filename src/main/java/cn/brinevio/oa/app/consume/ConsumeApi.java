package cn.brinevio.oa.app.consume;

import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.beans.BestPayRecordInfo;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.beans.Response;

import com.google.gson.reflect.TypeToken;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.Listener;

import java.lang.reflect.Type;

/**
 * Server calls of the consume records.
 */
public class ConsumeApi {

    public static final String MODULE_BESTPAY_RECORDS = "bestpay/records";

    /**
     * BestPay deductions and refunds of a phone number, newest first: max records from offset
     * from.
     */
    public static Cancelable queryBestPayRecords(Listener<Response<ListSlice<BestPayRecordInfo>>> listener,
                                                 String phone, int from, int max) {
        Type responseType = new TypeToken<Response<ListSlice<BestPayRecordInfo>>>() {
        }.getType();
        return new HttpRequest2.ApiRequestBuilder()
                .setModule(MODULE_BESTPAY_RECORDS)
                .addQueryParameter("phone", phone)
                .setPage(from, max)
                .setResponseType(responseType)
                .setListener(listener)
                .build()
                .get();
    }
}
