/*
 * Builds requests to the document service and sends them with a token-retry step.
 * ResourceRequestBuilder assembles the URL, headers, body, result type and listener into
 * RequestData and wraps it in ApiRequests; get, post, put and delete each send it through a
 * TokenRetryTask. Its TokenRetryListener watches for response code 2002. That code triggers login,
 * stores the returned document token and resends the same request with a yjtResDocToken header.
 * The returned Cancelable acts on whichever call is in flight, and a LoadingCallback listener also
 * receives it.
 */
package cn.brinevio.oa.app.paperscenter.request;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.api.ApiClient;
import cn.brinevio.oa.app.api.ApiUrls;
import cn.brinevio.oa.app.api.LoadingCallback;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.paperscenter.bean.DocLoginRequest;
import cn.brinevio.oa.app.paperscenter.bean.DocUser;
import cn.brinevio.oa.app.paperscenter.config.ApiConfig;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.ErrorType;
import io.teldalio.common.http.FileClient;
import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import io.teldalio.common.http.ListenerClient;
import io.teldalio.common.http.ProgressListener;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class ApiRequests {

    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Mutable state of one request: build fills url, and each send adds the token header to the
     * same headers map.
     */
    public static class RequestData {
        String url;
        Object body;
        Type type;
        Map<String, String> headers;
        Listener<?> listener;
        boolean retryOnToken = true;

        public RequestData() {
            headers = ApiUrls.getDefaultHeaders();
        }
    }

    RequestData data;

    private ApiRequests(RequestData data) {
        this.data = data;
    }

    public Cancelable get() {
        final Listener listener = data.listener;
        // execute calls send at once on the calling thread, so the first request is already issued
        // when the Cancelable comes back.
        Cancelable cancelable = new TokenRetryTask() {

            @Override
            protected void onError(InvocationError e) {
                listener.onErrorResponse(e);
            }

            @Override
            protected Cancelable send() {
                ListenerClient client = ApiClient.getInstance().newListenerClient();
                // token stays null for the first send and is set only after a successful login, so
                // the header appears only on the resend.
                if (token != null) {
                    data.headers.put("yjtResDocToken", token);
                }
                // Each send gets a new TokenRetryListener bound to this task, so a 2002 reply can
                // call retryWithToken on it.
                return client.get(data.url, data.headers, data.type, new TokenRetryListener(listener, this));
            }
        }.execute();
        // The LoadingCallback receives the outer Cancelable, which keeps working after the request
        // moves on to login and resend.
        notifyRequest(listener, cancelable);
        return cancelable;
    }

    public Cancelable post() {
        final Listener listener = data.listener;
        Cancelable cancelable = new TokenRetryTask() {

            @Override
            protected void onError(InvocationError e) {
                listener.onErrorResponse(e);
            }

            @Override
            protected Cancelable send() {
                ListenerClient client = ApiClient.getInstance().newNoRetryClient();
                if (token != null) {
                    data.headers.put("yjtResDocToken", token);
                }
                return client.post(data.url, data.headers, data.body, data.type, new TokenRetryListener(listener, this));
            }
        }.execute();
        notifyRequest(listener, cancelable);
        return cancelable;
    }

    private void notifyRequest(final Listener listener, Cancelable cancelable) {
        if (listener instanceof LoadingCallback) {
            ((LoadingCallback) listener).onRequest(cancelable);
        }
    }

    public Cancelable put() {
        final Listener listener = data.listener;
        Cancelable cancelable = new TokenRetryTask() {

            @Override
            protected void onError(InvocationError e) {
                listener.onErrorResponse(e);
            }

            @Override
            protected Cancelable send() {
                ListenerClient client = ApiClient.getInstance().newNoRetryClient();
                if (token != null) {
                    data.headers.put("yjtResDocToken", token);
                }
                return client.put(data.url, data.headers, data.body, data.type, new TokenRetryListener(listener, this));
            }
        }.execute();
        notifyRequest(listener, cancelable);
        return cancelable;
    }

    public Cancelable delete() {
        final Listener listener = data.listener;
        Cancelable cancelable = new TokenRetryTask() {

            @Override
            protected void onError(InvocationError e) {
                listener.onErrorResponse(e);
            }

            @Override
            protected Cancelable send() {
                ListenerClient client = ApiClient.getInstance().newNoRetryClient();
                if (token != null) {
                    data.headers.put("yjtResDocToken", token);
                }
                return client.delete(data.url, data.headers, data.type, new TokenRetryListener(listener, this));
            }
        }.execute();
        notifyRequest(listener, cancelable);
        return cancelable;
    }

    public static void empty() {

    }

    /**
     * Posts the current user's id to api/user/login on the module host, and passes every response
     * to the caller whatever its code, and a failed request as an error.
     */
    public static Cancelable login(final Listener<Response<DocUser>> listener) {

        // Reads the stored user; its id is the only field set in the login body.
        UserInfo mUserInfo = UserSession.getUserInfo(MainApplication.getAppContext());
        ApiRequests.ResourceRequestBuilder resourceRequestBuilder = new ApiRequests.ResourceRequestBuilder();

        resourceRequestBuilder.setHost(ApiConfig.getModuleName());

        DocLoginRequest mDocLoginRequest = new DocLoginRequest();
        mDocLoginRequest.setUserId(mUserInfo.getId());

        resourceRequestBuilder.setBody(mDocLoginRequest);
        // An empty map replaces the default headers, so login carries only the clientVersion
        // header that build adds.
        resourceRequestBuilder.setHeaders(new HashMap<String, String>());
        // Without this, a 2002 reply to login itself would start yet another login.
        resourceRequestBuilder.request.retryOnToken = false;
        resourceRequestBuilder.setType(new TypeToken<Response<DocUser>>() {
        }.getType());
        resourceRequestBuilder.setListener(new Listener<Response<DocUser>>() {

            @Override
            public void onErrorResponse(InvocationError error) {
                listener.onErrorResponse(error);
            }

            @Override
            public void onResponse(Response<DocUser> response) {
                if (response.getCode() == 0) {
                    DocUser user = response.getPayload();
                }
                listener.onResponse(response);
            }
        });
        resourceRequestBuilder.setPath("api/user/login");
        return resourceRequestBuilder.build().post();
    }

    public static class ResourceRequestBuilder {
        private ApiRequests.RequestData request;
        private String host;
        private String path;
        private String subPath;
        private Map<String, String> params;

        /**
         * The base URL depends on host: empty uses ApiUrls.getBaseUrl, the module name maps to
         * ApiConfig.getDefaultUrl, and any other value is used as the base itself. For example,
         * empty host, path "api/doc", subPath "7" and params {max=20} give the base plus
         * "api/doc/7?max=20".
         */
        public ApiRequests build() {
            StringBuilder sb;
            if (TextUtils.isEmpty(host)) {
                sb = new StringBuilder(ApiUrls.getBaseUrl());
            } else if (host.equals(ApiConfig.getModuleName())) {
                sb = new StringBuilder(ApiConfig.getDefaultUrl());
            } else {
                sb = new StringBuilder(host);
            }
            // path is appended directly with no slash added, so any separator has to come from the
            // base or the path.
            sb.append(path);
            if (!TextUtils.isEmpty(subPath)) {
                sb.append("/");
                sb.append(subPath);
            }
            // Parameters follow the map's iteration order, which for a HashMap is not the order
            // they were added in; only values are URL-encoded as UTF-8, and keys are appended as
            // given.
            if (params != null && params.size() > 0) {
                sb.append("?");
                boolean first = true;
                for (String key : params.keySet()) {
                    if (!first) {
                        sb.append("&");
                    }
                    sb.append(key);
                    sb.append("=");
                    try {
                        sb.append(URLEncoder.encode(params.get(key), "utf-8"));
                    } catch (UnsupportedEncodingException exception) {

                    }
                    first = false;
                }
            }
            request.url = sb.toString();
            // Runs on every build, so a header map passed to setHeaders gets clientVersion as
            // well.
            request.headers.put("clientVersion", "android_" + MainApplication.getVersionName());
            Log.v("AsyncRequest", request.url);
            return new ApiRequests(request);
        }

        /**
         * Paging uses the query keys from and max.
         */
        public ApiRequests.ResourceRequestBuilder setPaging(int from, int size) {
            ensureParams();

            params.put("from", String.valueOf(from));
            params.put("max", String.valueOf(size));
            return this;
        }

        public ApiRequests.ResourceRequestBuilder addParam(String key, String val) {
            ensureParams();

            params.put(key, val);
            return this;
        }

        /**
         * Replaces the whole map, dropping any parameters added earlier through addParam or
         * setPaging, so call it before those.
         */
        public ApiRequests.ResourceRequestBuilder setParams(Map<String, String> params) {
            if (params == null) {
                this.params = new HashMap();
            }

            this.params = params;
            return this;
        }

        private void ensureParams() {
            if (params == null) {
                params = new HashMap<String, String>();
            }
        }

        public ApiRequests.ResourceRequestBuilder setHost(String host) {
            this.host = host;
            return this;
        }

        public ApiRequests.ResourceRequestBuilder setPath(String path) {
            this.path = path;
            return this;
        }

        public ResourceRequestBuilder() {
            request = new ApiRequests.RequestData();
        }

        public ResourceRequestBuilder setBody(Object body) {
            request.body = body;
            return this;
        }

        public ResourceRequestBuilder setType(Type type) {
            request.type = type;
            return this;
        }

        public ResourceRequestBuilder setListener(Listener<?> listener) {
            request.listener = listener;
            return this;
        }

        /**
         * Replaces the default headers from RequestData rather than adding to them.
         */
        public ResourceRequestBuilder setHeaders(Map<String, String> headers) {
            request.headers = headers;
            return this;
        }
    }

    /**
     * Errors pass straight to the delegate. A first 2002 response goes to the relogin path instead;
     * a 2002 after a re-login, or to the login request itself, reaches the delegate.
     */
    class TokenRetryListener implements Listener<Object> {

        private Listener delegate;
        private TokenRetryTask task;

        TokenRetryListener(Listener delegate, TokenRetryTask task) {
            this.delegate = delegate;
            this.task = task;
        }

        @Override
        public void onErrorResponse(InvocationError error) {
            delegate.onErrorResponse(error);
        }

        @Override
        public void onResponse(Object response) {
            // 2002: the document token is missing or expired, log in again and retry
            if (response instanceof Response && 2002 == ((Response) response).getCode()
                    && data.retryOnToken && task.token == null) {
                // The delegate hears nothing from this response; it gets the resent request's
                // reply, or an error from the login step.
                task.retryWithToken();
            } else {
                delegate.onResponse(response);
            }
        }

    }

    /**
     * Holds state shared by the first send, the login and the resend: cancelable is the call now
     * in flight, and token holds the document token once login succeeds.
     */
    abstract class TokenRetryTask implements Runnable {

        Cancelable cancelable;
        boolean cancelled;
        String token = null;

        public Cancelable execute() {
            run();
            return new Cancelable() {

                @Override
                public boolean cancel() {
                    boolean ret;
                    // The field is read when cancel runs, so it reaches the first request, the
                    // login or the resend, whichever was stored last. If no call exists yet,
                    // cancelled is set and run and retryWithToken then do nothing.
                    if (cancelable != null) {
                        ret = cancelable.cancel();
                    } else {
                        cancelled = true;
                        ret = cancelled;
                    }
                    return ret;
                }
            };
        }

        @Override
        public void run() {
            if (!cancelled) {
                // send's result replaces cancelable, so after a login the outer Cancelable targets
                // the resend.
                cancelable = send();
            }
        }

        public void retryWithToken() {
            if (!cancelled) {
                Cancelable cancelable = ApiRequests.login(new Listener<Response<DocUser>>() {
                    @Override
                    public void onResponse(Response<DocUser> response) {
                        if (response.getCode() == 0) {
                            // Storing the token before run makes send add the yjtResDocToken
                            // header and makes TokenRetryListener pass any further 2002 to the
                            // delegate.
                            token = response.getPayload().getYjtResDocToken();
                            ApiRequests.TokenRetryTask.this.run();
                        } else {
                            // A refused login ends the first request with an authentication error.
                            onError(new InvocationError(ErrorType.AUTH_FAILURE_ERROR, response.getDescription()));
                        }
                    }

                    @Override
                    public void onErrorResponse(InvocationError error) {
                        // A failed login request ends the first request with the same error.
                        onError(error);
                    }
                });
                // login returns whatever post returns; if that is null there is no call to cancel,
                // and the first request fails at once with an authentication error.
                if (cancelable == null) {
                    empty();
                    onError(new InvocationError(ErrorType.AUTH_FAILURE_ERROR));
                }
                // While login is in flight, cancelling the outer Cancelable cancels the login.
                this.cancelable = cancelable;
            }
        }

        protected abstract Cancelable send();

        protected abstract void onError(InvocationError error);

    }

    /**
     * Sends the file under the field name "file" through the given FileClient, without the
     * token-retry step; if client.upload throws InvocationError, the stack trace is printed and
     * null is returned.
     */
    public static Cancelable upload(FileClient client, String url, File file, Type type, ProgressListener listener) {
        String field = "file";
        Cancelable cancelable = null;
        try {
            cancelable = client.upload(url, field, file, type, listener);
        } catch (InvocationError error) {
            error.printStackTrace();
        }
        return cancelable;
    }
}
