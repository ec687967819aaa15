/*
 * Static wrappers for the approval-proxy endpoint. Setting, fetching and deleting all use the same
 * relative path and differ only in HTTP method and payload. Each call builds a Gson TypeToken for
 * the expected Response shape and passes it, with the listener, to the HttpRequest2 builder. It
 * returns the Cancelable so the caller can abort the request.
 */
package cn.brinevio.oa.app.approval.http;

import cn.brinevio.oa.app.beans.ApprovalProxyUserInfo;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.api.HttpRequest2;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.Listener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ApprovalApiHelper {

    /** 审批代理请求URL */
    public static final String MODULE_APPROVALPROXY = "approvals/approvalproxy";

    /**
     * 审批代理人设置接口
     * @param listener
     * @param bean
     */
    public static Cancelable setApprovalProxy(Listener<Response<ApprovalProxyUserInfo>> listener,
                ApprovalProxyUserInfo bean) {

        // The anonymous TypeToken subclass keeps the full generic type at runtime, so the reply
        // can be parsed as Response<ApprovalProxyUserInfo>.
        Type type = new TypeToken<Response<ApprovalProxyUserInfo>>() {}.getType();
        // POST carrying the bean as the request body.
        return new HttpRequest2.ApiRequestBuilder().setUrl(MODULE_APPROVALPROXY).setType(type)
        		.setBody(bean).setListener(listener).build().post();
    }
    
    /**
     * 获取审批代理人
     * @param listener
     * @return
     */
    public static Cancelable getApprovalProxy(Listener<Response<List<ApprovalProxyUserInfo>>> listener) {

        Type type = new TypeToken<Response<List<ApprovalProxyUserInfo>>>() {}.getType();
        // GET with no parameters; the reply is parsed as a list of proxies.
        return new HttpRequest2.ApiRequestBuilder().setUrl(MODULE_APPROVALPROXY).setType(type)
        		.setListener(listener).build().get();
    }

    /**
     * 删除审批代理
     * @param listener
     * @return
     */
    public static Cancelable deleteApprovalProxy(Listener<Response<String>> listener, String proxyUserId) {

        Type type = new TypeToken<Response<String>>() {}.getType();
        // DELETE that names the proxy to remove through the proxyUserId request parameter.
        return new HttpRequest2.ApiRequestBuilder().setUrl(MODULE_APPROVALPROXY).setType(type)
        		.addParam("proxyUserId", proxyUserId).setListener(listener).build().delete();
    }
}
