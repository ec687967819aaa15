package cn.brinevio.oa.app.api;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.Listener;
import io.teldalio.common.http.ListenerClient;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次服务器请求：相对路径按ApiUrls补全，带公共请求头，经ApiClient发出，结果交给listener
 */
public class HttpRequest2 {

    private final String url;
    private final Object body;
    private final Type type;
    private final Listener listener;

    private HttpRequest2(ApiRequestBuilder builder) {
        StringBuilder sb = new StringBuilder(ApiUrls.buildUrl(builder.path));
        char sep = sb.indexOf("?") < 0 ? '?' : '&';
        for (Map.Entry<String, String> query : builder.queries.entrySet()) {
            sb.append(sep).append(encode(query.getKey())).append('=').append(encode(query.getValue()));
            sep = '&';
        }
        this.url = sb.toString();
        this.body = builder.body;
        this.type = builder.type;
        this.listener = builder.listener;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    private static ListenerClient client() {
        return ApiClient.getInstance().newListenerClient();
    }

    public Cancelable get() {
        return client().get(url, ApiUrls.getHeaders(), type, listener);
    }

    public Cancelable post() {
        return client().post(url, ApiUrls.getHeaders(), body, type, listener);
    }

    public Cancelable put() {
        return client().put(url, ApiUrls.getHeaders(), body, type, listener);
    }

    public Cancelable delete() {
        return client().delete(url, ApiUrls.getHeaders(), type, listener);
    }

    /**
     * 有请求体时POST，否则GET
     */
    public Cancelable send() {
        return body == null ? get() : post();
    }

    public Cancelable execute() {
        return send();
    }

    public static class ApiRequestBuilder {
        private String path = "";
        private Object body;
        private Type type;
        private Listener listener;
        private final Map<String, String> queries = new LinkedHashMap<String, String>();

        public ApiRequestBuilder url(String path) {
            this.path = path;
            return this;
        }

        public ApiRequestBuilder path(String path) {
            return url(path);
        }

        public ApiRequestBuilder setModule(String path) {
            return url(path);
        }

        public ApiRequestBuilder setPath(String path) {
            return url(path);
        }

        public ApiRequestBuilder setUrl(String path) {
            return url(path);
        }

        /**
         * 追加一级路径
         */
        public ApiRequestBuilder param(String segment) {
            path = path.endsWith("/") ? path + segment : path + "/" + segment;
            return this;
        }

        public ApiRequestBuilder setModuleItem(String segment) {
            return param(segment);
        }

        public ApiRequestBuilder param(String name, Object value) {
            queries.put(name, value == null ? null : String.valueOf(value));
            return this;
        }

        public ApiRequestBuilder addParam(String name, Object value) {
            return param(name, value);
        }

        public ApiRequestBuilder addQueryParameter(String name, Object value) {
            return param(name, value);
        }

        public ApiRequestBuilder body(Object body) {
            this.body = body;
            return this;
        }

        public ApiRequestBuilder setBody(Object body) {
            return body(body);
        }

        public ApiRequestBuilder setRequestBody(Object body) {
            return body(body);
        }

        public ApiRequestBuilder responseType(Type type) {
            this.type = type;
            return this;
        }

        public ApiRequestBuilder type(Type type) {
            return responseType(type);
        }

        public ApiRequestBuilder setResponseType(Type type) {
            return responseType(type);
        }

        public ApiRequestBuilder setType(Type type) {
            return responseType(type);
        }

        public ApiRequestBuilder setTypeToken(Type type) {
            return responseType(type);
        }

        public ApiRequestBuilder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public ApiRequestBuilder setListener(Listener listener) {
            return listener(listener);
        }

        public ApiRequestBuilder setResponseListener(Listener listener) {
            return listener(listener);
        }

        /**
         * 分页：page从1开始的页码，pageSize每页条数
         */
        public ApiRequestBuilder page(int page, int pageSize) {
            return param("page", page).param("pageSize", pageSize);
        }

        public ApiRequestBuilder setRange(int page, int pageSize) {
            return page(page, pageSize);
        }

        /**
         * 分页：from从0开始的起始条目，max最多条数
         */
        public ApiRequestBuilder setPage(int from, int max) {
            return param("from", from).param("max", max);
        }

        public ApiRequestBuilder setPagination(int from, int max) {
            return setPage(from, max);
        }

        public ApiRequestBuilder addPageQueries(int from, int max) {
            return setPage(from, max);
        }

        /**
         * 时间段：开始和结束日期
         */
        public ApiRequestBuilder dateRange(Date from, Date to) {
            return param("startDate", ApiUrls.formatDate(from)).param("endDate", ApiUrls.formatDate(to));
        }

        public ApiRequestBuilder timeRange(Date from, Date to) {
            return dateRange(from, to);
        }

        public ApiRequestBuilder setDateRange(Date from, Date to) {
            return dateRange(from, to);
        }

        public HttpRequest2 build() {
            return new HttpRequest2(this);
        }
    }
}
