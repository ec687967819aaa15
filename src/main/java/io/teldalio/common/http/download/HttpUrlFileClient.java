/*
 * Implements FileClient by wrapping each request in a DownloadTask or UploadTask and a
 * TaskControllerImpl that submits it to the shared executor. Every task gets the same header map
 * and temporary directory, and the converter is used only to turn upload responses into objects. A
 * URL that can't be parsed is reported as BAD_REQUEST_ERROR. The Listener overloads adapt the
 * caller's Listener into a ProgressListener that ignores start and progress, then delegate to the
 * ProgressListener overloads.
 */
package io.teldalio.common.http.download;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.Converter;
import io.teldalio.common.http.ErrorType;
import io.teldalio.common.http.FileClient;
import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import io.teldalio.common.http.ProgressListener;
import io.teldalio.common.http.TaskController;

import java.io.File;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class HttpUrlFileClient implements FileClient {

    private File tmpDir;
    private ExecutorService executor;
    private Converter converter;
    /**
     * Shared by every task this client creates. Null is accepted, since each task then sends no
     * extra headers.
     */
    private Map<String, String> headers;

    public HttpUrlFileClient(File tmpDir, ExecutorService executor, Converter converter,
            Map<String, String> headers) {
        this.tmpDir = tmpDir;
        this.executor = executor;
        this.converter = converter;
        this.headers = headers;
    }

    /**
     * Starts the download at once and keeps no controller, so the caller can't pause or stop it.
     * An invalid URL is delivered to listener.onErrorResponse rather than thrown, which is why
     * this override declares no exception.
     */
    @Override
    public void download(final String url, File destFile, final Listener<File> listener) {
        try {
            download(url, destFile, new ProgressListener<File>() {

                @Override
                public void onStarted() {
                }

                @Override
                public void onProgress(long current, long total) {
                }

                @Override
                public void onFinished(File response) {
                    listener.onResponse(response);
                }

                @Override
                public void onError(InvocationError error) {
                    listener.onErrorResponse(error);
                }
            }).start();
        } catch (InvocationError e) {
            listener.onErrorResponse(e);
        }
    }

    /**
     * Builds the task but doesn't start it: the caller must call start on the returned controller,
     * and may later pause, resume or stop it. Building the DownloadTask parses the URL and deletes
     * any temporary file left for that URL.
     */
    @Override
    public TaskController download(String url, File destFile, ProgressListener<File> listener)
            throws InvocationError {

        try {
            DownloadTask task = new DownloadTask(tmpDir, url, destFile, headers, listener);
            return new TaskControllerImpl(executor, task);
        } catch (MalformedURLException e) {
            throw new InvocationError(ErrorType.BAD_REQUEST_ERROR, e);
        }
    }

    /**
     * The delegate starts the upload immediately, and the Cancelable it returns is discarded here.
     * An invalid URL is thrown as InvocationError instead of being sent to the listener.
     */
    @Override
    public <T> void upload(String url, String uploadName, File file, Type type,
            final Listener<T> listener) throws InvocationError {

        upload(url, uploadName, file, type, new ProgressListener<T>() {

            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(long current, long total) {
            }

            @Override
            public void onFinished(T response) {
                listener.onResponse(response);
            }

            @Override
            public void onError(InvocationError error) {
                listener.onErrorResponse(error);
            }
        });
    }

    @Override
    public <T> Cancelable upload(String url, String uploadName, File file, Type type,
            ProgressListener<T> listener) throws InvocationError {
        try {
            UploadTask<T> task = new UploadTask<T>(url, uploadName, file, headers, converter, type,
                    listener);
            // start submits the task right away. The returned Cancelable stops the controller,
            // which sets the task's cancel flag so the upload ends at its next check; pause and
            // resume are not exposed.
            final TaskControllerImpl taskController = new TaskControllerImpl(executor, task);
            taskController.start();
            return new Cancelable() {

                @Override
                public boolean cancel() {
                    taskController.stop();
                    return true;
                }
            };
        } catch (MalformedURLException e) {
            throw new InvocationError(ErrorType.BAD_REQUEST_ERROR, e);
        }
    }
}
