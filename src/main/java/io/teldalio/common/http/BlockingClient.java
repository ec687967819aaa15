/*
 * Declares synchronous HTTP calls that return the response already converted to the requested
 * type, or throw InvocationError. Each verb has a form without and a form with a per-call header
 * map, and post, put and patch also take a body object.
 */
package io.teldalio.common.http;

import java.lang.reflect.Type;
import java.util.Map;

public interface BlockingClient {
    /**
     * Because the target is a java.lang.reflect.Type rather than a Class, callers can ask for a
     * parameterized type such as a list of a given element type.
     */
    public <T> T get(String url, Type type) throws InvocationError;

    public <T> T head(String url, Type type) throws InvocationError;

    public <T> T get(String url, Map<String, String> headers, Type type) throws InvocationError;

    public <T> T head(String url, Map<String, String> headers, Type type) throws InvocationError;

    public <T> T post(String url, Object body, Type type) throws InvocationError;

    public <T> T put(String url, Object body, Type type) throws InvocationError;

    public <T> T patch(String url, Object body, Type type) throws InvocationError;

    public <T> T delete(String url, Type type) throws InvocationError;

    public <T> T post(String url, Map<String, String> headers, Object body, Type type) throws InvocationError;

    public <T> T put(String url, Map<String, String> headers, Object body, Type type) throws InvocationError;

    public <T> T patch(String url, Map<String, String> headers, Object body, Type type) throws InvocationError;

    public <T> T delete(String url, Map<String, String> headers, Type type) throws InvocationError;

}
