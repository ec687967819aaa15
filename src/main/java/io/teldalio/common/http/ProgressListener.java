/*
 * Callbacks for a long transfer: start, bytes done of a total, then the result or an error.
 */
package io.teldalio.common.http;

public interface ProgressListener<T> {
    public void onStarted();

    public void onProgress(long current, long total);

    public void onFinished(T response);

    public void onError(InvocationError error);
}
