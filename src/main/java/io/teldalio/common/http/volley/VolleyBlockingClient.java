/*
 * Performs HTTP calls synchronously. Each public verb method forwards to doRequest with Volley's
 * method code. doRequest queues a ConverterRequest whose success and error listeners are both a
 * RequestFuture, then blocks on that future for up to the configured timeout. The converter and
 * queue come from VolleyClientSupport. Every failure, whether from the wait or from the request,
 * leaves as an InvocationError.
 */
package io.teldalio.common.http.volley;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;

import io.teldalio.common.http.BlockingClient;
import io.teldalio.common.http.Converter;
import io.teldalio.common.http.ErrorType;
import io.teldalio.common.http.InvocationError;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class VolleyBlockingClient extends VolleyClientSupport implements BlockingClient {

    /**
     * In milliseconds. The value passed from VolleyClients is DEFAULT_TIMEOUT, five minutes or
     * 300000 ms, unless a subclass overrides getTimeout.
     */
    private long timeout;

    VolleyBlockingClient(Converter converter, RequestQueue queue, long timeout) {
        super(converter, queue);
        this.timeout = timeout;
    }

    /**
     * Must not run on the thread that delivers the queue's responses, which for a queue built like
     * VolleyHelper's is by default Android's main thread. The future is completed from that
     * thread, so the wait would only end at the timeout.
     */
    private <T> T doRequest(int method, String url, Map<String, String> headers, Object
            requestBody, Type type) throws InvocationError {
        RequestFuture<T> future = RequestFuture.newFuture();
        ConverterRequest<T> request = new ConverterRequest<>(method, url, headers, requestBody,
                future, future, type,
                converter);
        // Linking the request lets a cancel on the future also cancel the queued request.
        future.setRequest(request);
        queue.add(request);
        try {
            // Interruption and timeout come from the wait itself. An ExecutionException carries
            // the VolleyError and is mapped by ErrorUtils.
            return future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new InvocationError(ErrorType.INTERRUPTED_ERROR, e);
        } catch (TimeoutException e) {
            throw new InvocationError(ErrorType.TIMEOUT_ERROR, e);
        } catch (ExecutionException e) {
            throw ErrorUtils.toInvocationError(e);
        }
    }

    @Override
    public <T> T get(String url, Map<String, String> headers, Type type) throws InvocationError {
        // Method codes follow Volley's Request.Method: 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 7
        // PATCH.
        return doRequest(0, url, headers, null, type);
    }

    @Override
    public <T> T post(String url, Map<String, String> headers, Object requestBody, Type type)
            throws InvocationError {
        return doRequest(1, url, headers, requestBody, type);
    }

    @Override
    public <T> T delete(String url, Map<String, String> headers, Type type) throws InvocationError {
        return doRequest(3, url, headers, null, type);
    }

    @Override
    public <T> T head(String url, Map<String, String> headers, Type type) throws InvocationError {
        return doRequest(4, url, headers, null, type);
    }

    @Override
    public <T> T put(String url, Map<String, String> headers, Object requestBody, Type type)
            throws InvocationError {
        return doRequest(2, url, headers, requestBody, type);
    }

    @Override
    public <T> T patch(String url, Map<String, String> headers, Object requestBody, Type type)
            throws InvocationError {
        return doRequest(7, url, headers, requestBody, type);
    }

    /**
     * The overloads without headers pass null, which ConverterRequest replaces with an empty map.
     */
    @Override
    public <T> T get(String url, Type type) throws InvocationError {
        return doRequest(0, url, null, null, type);
    }

    @Override
    public <T> T post(String url, Object requestBody, Type type) throws InvocationError {
        return doRequest(1, url, null, requestBody, type);
    }

    @Override
    public <T> T delete(String url, Type type) throws InvocationError {
        return doRequest(3, url, null, null, type);
    }

    @Override
    public <T> T head(String url, Type type) throws InvocationError {
        return doRequest(4, url, null, null, type);
    }

    @Override
    public <T> T put(String url, Object requestBody, Type type) throws InvocationError {
        return doRequest(2, url, null, requestBody, type);
    }

    @Override
    public <T> T patch(String url, Object requestBody, Type type) throws InvocationError {
        return doRequest(7, url, null, requestBody, type);
    }
}
