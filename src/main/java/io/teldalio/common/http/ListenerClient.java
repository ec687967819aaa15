/*
 * Asynchronous form of the same verbs and overloads as BlockingClient. The converted result or the
 * error is delivered to a Listener, and each call returns a Cancelable for that request instead of
 * blocking. A header map, where given, applies to that call only, and post, put and patch also
 * take a body object. Retry behaviour is set on the whole client through setRetryPolicy, which
 * takes a Volley RetryPolicy, so implementations of this interface depend on the Volley library.
 */
package io.teldalio.common.http;

import com.android.volley.RetryPolicy;

import io.teldalio.common.Cancelable;

import java.lang.reflect.Type;
import java.util.Map;

public interface ListenerClient {
    public <T> Cancelable get(String url, Type type, Listener<T> listener);

    public <T> Cancelable head(String url, Type type, Listener<T> listener);

    public <T> Cancelable get(String url, Map<String, String> headers, Type type,
            Listener<T> listener);

    public <T> Cancelable head(String url, Map<String, String> headers, Type type,
            Listener<T> listener);

    public <T> Cancelable post(String url, Object body, Type type, Listener<T> listener);

    public <T> Cancelable put(String url, Object body, Type type, Listener<T> listener);

    public <T> Cancelable patch(String url, Object body, Type type, Listener<T> listener);

    public <T> Cancelable delete(String url, Type type, Listener<T> listener);

    public <T> Cancelable post(String url, Map<String, String> headers, Object body, Type type,
            Listener<T> listener);

    public <T> Cancelable put(String url, Map<String, String> headers, Object body, Type type,
            Listener<T> listener);

    public <T> Cancelable patch(String url, Map<String, String> headers, Object body, Type type,
            Listener<T> listener);

    public <T> Cancelable delete(String url, Map<String, String> headers, Type type,
            Listener<T> listener);

    public void setRetryPolicy(RetryPolicy retryPolicy);
}
