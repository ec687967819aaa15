/*
 * Callback pair: one method for a converted result, one for an InvocationError.
 */
package io.teldalio.common.http;

public interface Listener<T> {
    public void onResponse(T response);

    public void onErrorResponse(InvocationError error);
}
