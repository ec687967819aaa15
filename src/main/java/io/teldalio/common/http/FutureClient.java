/*
 * Offers the same verbs and header and body overloads as BlockingClient, but each call returns a
 * Future of the converted result instead of the value. No method declares InvocationError. Because
 * that is a checked exception, it can't be thrown by these calls themselves, so callers handle
 * failures through the returned Future rather than a throws clause.
 */
package io.teldalio.common.http;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Future;

public interface FutureClient {
    public <T> Future<T> get(String url, Type type);

    public <T> Future<T> head(String url, Type type);

    public <T> Future<T> get(String url, Map<String, String> headers, Type type);

    public <T> Future<T> head(String url, Map<String, String> headers, Type type);

    public <T> Future<T> post(String url, Object body, Type type);

    public <T> Future<T> put(String url, Object body, Type type);

    public <T> Future<T> patch(String url, Object body, Type type);

    public <T> Future<T> delete(String url, Type type);

    public <T> Future<T> post(String url, Map<String, String> headers, Object body, Type type);

    public <T> Future<T> put(String url, Map<String, String> headers, Object body, Type type);

    public <T> Future<T> patch(String url, Map<String, String> headers, Object body, Type type);

    public <T> Future<T> delete(String url, Map<String, String> headers, Type type);

}
