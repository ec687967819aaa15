/*
 * Declares downloading a URL into a file and uploading a file under a form field name. Each
 * operation has a Listener form that only gets the final result and a ProgressListener form that
 * also gets progress. The progress download returns a TaskController and the progress upload
 * returns a Cancelable.
 */
package io.teldalio.common.http;

import io.teldalio.common.Cancelable;

import java.io.File;
import java.lang.reflect.Type;

public interface FileClient {
    public void download(String url, File destFile, Listener<File> listener) throws InvocationError;

    public TaskController download(String url, File destFile, ProgressListener<File> listener)
            throws InvocationError;

    public <T> void upload(String url, String name, File file, Type type, Listener<T> listener)
            throws InvocationError;

    public <T> Cancelable upload(String url, String name, File file, Type type,
            ProgressListener<T> listener) throws InvocationError;

}
