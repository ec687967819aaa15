/*
 * Queues file downloads on a shared Volley queue. download with a Listener builds a
 * DownloadRequest, which writes the body to the destination file on a worker thread. It then
 * reports either the File or an InvocationError to the listener.
 */
package io.teldalio.common.http.volley;

import com.android.volley.RequestQueue;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.FileClient;
import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import io.teldalio.common.http.ProgressListener;
import io.teldalio.common.http.TaskController;

import java.io.File;
import java.lang.reflect.Type;

class VolleyFileClient implements FileClient {

    private RequestQueue queue;

    VolleyFileClient(RequestQueue queue) {
        this.queue = queue;
    }

    @Override
    public void download(String url, File destFile, Listener<File> listener) {
        // Method code 0 is GET in Volley. The call returns at once, and the listener is called
        // later from the queue's delivery thread.
        DownloadRequest request = new DownloadRequest(0, url, listener, destFile);
        queue.add(request);
    }

    @Override
    public TaskController download(String url, File to, ProgressListener<File> listener) {
        throw new UnsupportedOperationException("this method is not implemented yet!");
    }

    @Override
    public <T> void upload(String url, String key, File from, Type type, Listener<T> listener) throws
            InvocationError {
        throw new UnsupportedOperationException("this method is not implemented yet!");
    }

    @Override
    public <T> Cancelable upload(String url, String key, File from, Type type, ProgressListener<T>
            listener)
            throws InvocationError {
        throw new UnsupportedOperationException("this method is not implemented yet!");
    }
}
