/*
 * Downloads a URL into a temporary file under tmpDir and, unless canceled, copies it to the
 * destination file, reporting through a ProgressListener. Pausing sets the cancel flag, which ends
 * the read loop. Resuming resubmits the same task, and fetchData then asks the server only for the
 * bytes after those already in the temporary file. A 200 response rewrites the temporary file from
 * the start, and a 206 appends to it.
 */
package io.teldalio.common.http.download;

import io.teldalio.common.http.ErrorType;
import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.ProgressListener;
import io.teldalio.common.utils.IOUtils;
import io.teldalio.common.utils.MD5Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

class DownloadTask extends CallableTask<Boolean> {

    /**
     * Bytes per read, so progress is reported and the cancel flag checked at least once per this
     * many bytes.
     */
    private static final int BUFFER_SIZE = 1024;

    private URL url;
    private File tmpFile;
    private File destFile;
    private ProgressListener<File> listener;

    private Map<String, String> headers = Collections.emptyMap();

    public DownloadTask(File tmpDir, String url, File destFile, Map<String, String> headers,
            ProgressListener<File> listener) throws MalformedURLException {
        this.url = new URL(url);
        this.destFile = destFile;
        if (headers != null) {
            this.headers = headers;
        }
        this.listener = listener;
        // The temporary file is named by MD5Utils.md5 of the URL string, and any file already
        // there is deleted. So each new task starts from byte 0, and only a resumed run of the
        // same task reuses partial data.
        this.tmpFile = new File(tmpDir, MD5Utils.md5(url.toString()));
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
    }

    @Override
    public Boolean call() throws Exception {
        // A canceled run, paused or stopped, skips the copy and onFinished and returns quietly.
        // Any Throwable, including one thrown by a listener callback, becomes an UNKNOWN_ERROR
        // passed to onError, and call returns true in every case.
        try {
            listener.onStarted();
            fetchData(tmpFile);
            if (!isCanceled()) {
                IOUtils.copy(tmpFile, destFile);
            }
            if (!isCanceled()) {
                listener.onFinished(destFile);
                // Needs the controller set earlier, which the TaskControllerImpl constructor does.
                // Stopping here makes any later pause or resume a no-op.
                getTaskController().stop();
            }
        } catch (Throwable e) {
            listener.onError(new InvocationError(ErrorType.UNKNOWN_ERROR, e));
        }
        return true;
    }

    private void fetchData(File tmpFile) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // 0 for a fresh task, because the constructor deleted the file and File.length returns 0
        // for a missing file.
        long exists = tmpFile.length();
        // Asks for every byte from the held offset on. Caller headers are set afterwards, so a
        // caller-supplied Range header replaces this one.
        conn.setRequestProperty("Range", "bytes=" + exists + "-");

        for (Map.Entry<String, String> e : headers.entrySet()) {
            conn.setRequestProperty(e.getKey(), e.getValue());
        }
        if (!isCanceled()) {
            conn.connect();
            int length = conn.getContentLength();
            int responseCode = conn.getResponseCode();

            // getContentLength is -1 when unknown and counts only this response's bytes. With 500
            // bytes held and a 206 of length 1500, total is 2000; when the length is unknown,
            // total stays Integer.MAX_VALUE.
            long total = Integer.MAX_VALUE;
            if (length >= 0) {
                total = length + exists;
            }
            // A 416 whose content length differs from the bytes held discards the temporary file
            // and repeats the request from byte 0. When the two match, or for any code other than
            // 200 or 206, nothing is written and the temporary file is left as it is.
            if (responseCode == 416 && exists != length) {
                tmpFile.delete();
                fetchData(tmpFile);
            } else if (responseCode == HttpURLConnection.HTTP_OK) {
                // A 200 carries the whole body, so the file is truncated and written from the
                // start.
                saveToFile(conn, tmpFile, false, total);
            } else if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
                // A 206 carries only the requested range, so its bytes are appended after those
                // already held.
                saveToFile(conn, tmpFile, true, total);
            }
        }
    }

    private void saveToFile(HttpURLConnection conn, File tmpFile, boolean isAppend, long total)
            throws IOException {

        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(conn.getInputStream());
            out = new BufferedOutputStream(new FileOutputStream(tmpFile, isAppend));
            byte[] buffer = new byte[BUFFER_SIZE];

            long current = 0;
            // Opening in append mode doesn't change the file's length, so progress resumes from
            // the bytes held before this run.
            if (isAppend) {
                current = tmpFile.length();
            }

            int read = 0;
            // The flag is tested after each read, so a chunk read once the flag is already set is
            // dropped unwritten. The bytes written before it stay in the temporary file for a
            // later resume.
            while ((read = in.read(buffer)) != -1 && !isCanceled()) {
                current += read;
                out.write(buffer, 0, read);
                listener.onProgress(current, total);
            }
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
    }

}
