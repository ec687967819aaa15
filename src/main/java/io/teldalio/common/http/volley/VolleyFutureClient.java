/*
 * Performs HTTP calls asynchronously by returning a Future. Each verb method passes Volley's
 * method code to doRequest, which queues a ConverterRequest whose listeners are a RequestFuture
 * and hands that future back without waiting. The caller decides when, and how long, to block with
 * get. Failures surface from get as ExecutionException rather than InvocationError, and ErrorUtils
 * can convert them.
 */
package io.teldalio.common.http.volley;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;

import io.teldalio.common.http.Converter;
import io.teldalio.common.http.FutureClient;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Future;

class VolleyFutureClient extends VolleyClientSupport implements FutureClient {

    VolleyFutureClient(Converter converter, RequestQueue queue) {
        super(converter, queue);
    }

    private <T> Future<T> doRequest(int method, String url, Map<String, String> headers, Object
            requestBody, Type type) {
        // Calling get on the returned future from the delivery thread, by default the main thread,
        // would block the very callback that completes it.
        RequestFuture<T> future = RequestFuture.newFuture();
        ConverterRequest<T> request = new ConverterRequest<>(method, url, headers, requestBody,
                future, future, type,
                converter);
        // Attaching the request means that a cancel on the returned future also cancels the
        // request in the queue.
        future.setRequest(request);
        queue.add(request);
        // The request is already queued at this point, so it runs even if the future is never
        // read.
        return future;
    }

    @Override
    public <T> Future<T> get(String url, Map<String, String> headers, Type type) {
        // Codes follow Volley's Request.Method: 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 7 PATCH.
        return doRequest(0, url, headers, null, type);
    }

    @Override
    public <T> Future<T> post(String url, Map<String, String> headers, Object requestBody, Type type) {
        return doRequest(1, url, headers, requestBody, type);
    }

    @Override
    public <T> Future<T> delete(String url, Map<String, String> headers, Type type) {
        return doRequest(3, url, headers, null, type);
    }

    @Override
    public <T> Future<T> head(String url, Map<String, String> headers, Type type) {
        return doRequest(4, url, headers, null, type);
    }

    @Override
    public <T> Future<T> put(String url, Map<String, String> headers, Object requestBody, Type type) {
        return doRequest(2, url, headers, requestBody, type);
    }

    @Override
    public <T> Future<T> patch(String url, Map<String, String> headers, Object requestBody, Type type) {
        return doRequest(7, url, headers, requestBody, type);
    }

    /**
     * Without headers, null is passed and ConverterRequest substitutes an empty map.
     */
    @Override
    public <T> Future<T> get(String url, Type type) {
        return doRequest(0, url, null, null, type);
    }

    @Override
    public <T> Future<T> post(String url, Object requestBody, Type type) {
        return doRequest(1, url, null, requestBody, type);
    }

    @Override
    public <T> Future<T> delete(String url, Type type) {
        return doRequest(3, url, null, null, type);
    }

    @Override
    public <T> Future<T> head(String url, Type type) {
        return doRequest(4, url, null, null, type);
    }

    @Override
    public <T> Future<T> put(String url, Object requestBody, Type type) {
        return doRequest(2, url, null, requestBody, type);
    }

    @Override
    public <T> Future<T> patch(String url, Object requestBody, Type type) {
        return doRequest(7, url, null, requestBody, type);
    }
}
