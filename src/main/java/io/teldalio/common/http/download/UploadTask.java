/*
 * Sends one file as a multipart/form-data POST through HttpURLConnection, reporting progress over
 * the whole request body. It then reads the response, converts it with the Converter into the
 * given Type and passes it to onFinished. The body is an opening part header, the raw file bytes
 * and a closing boundary, streamed in chunked mode so no length is needed up front. The cancel
 * flag is checked before sending, between buffers and while reading the response. A canceled
 * upload stops writing and reports no result, and the controller is stopped after both finished
 * and canceled runs.
 */
package io.teldalio.common.http.download;

import io.teldalio.common.http.Converter;
import io.teldalio.common.http.ErrorType;
import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.ProgressListener;
import io.teldalio.common.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

public class UploadTask<T> extends CallableTask<Boolean> {

    public static final String BOUNDARY = "7cd4a6d158c";
    public static final String MULTIPART_FORM_DATA = "multipart/form-data";
    /**
     * BOUNDARY with the "--" prefix that opens a part, while END_MP_BOUNDARY also adds the "--"
     * suffix that ends the body. All three must agree with the boundary in the Content-Type
     * header, and the boundary must not occur inside the file.
     */
    public static final String MP_BOUNDARY = "--7cd4a6d158c";

    public static final String END_MP_BOUNDARY = "--7cd4a6d158c--";

    private URL url;
    private String uploadName;
    private File uploadFile;
    private Converter responseConverter;
    private ProgressListener<T> listener;

    private Type type;

    /**
     * Replaced only by a non-null constructor argument, so the header loop in upload always has a
     * map to iterate.
     */
    private Map<String, String> headers = Collections.emptyMap();

    public UploadTask(String url, String uploadName, File uploadFile,
            Map<String, String> headers, Converter converter, Type type,
            ProgressListener<T> listener) throws MalformedURLException {
        // Parsing here makes a bad URL fail in the constructor, which HttpUrlFileClient reports as
        // BAD_REQUEST_ERROR, before anything is submitted.
        this.url = new URL(url);
        this.uploadName = uploadName;
        this.uploadFile = uploadFile;
        if (headers != null) {
            this.headers = headers;
        }
        this.responseConverter = converter;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public Boolean call() throws Exception {
        try {
            listener.onStarted();
            HttpURLConnection conn = upload();
            // Null means the task was canceled before or while sending; onFinished is skipped, but
            // the controller is still stopped.
            if (conn != null) {
                T response = convertResponse(conn, type);
                listener.onFinished(response);
            }
            // Reached only when no earlier step throws; on a Throwable the catch reports onError
            // instead.
            getTaskController().stop();
        } catch (Throwable e) {
            listener.onError(new InvocationError(ErrorType.UNKNOWN_ERROR, e));
        }
        return true;
    }

    private HttpURLConnection upload() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // The boundary named here is the one the body below is split on.
        conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + "; boundary=" + BOUNDARY);

        // Set after Content-Type, so a caller header with that name replaces the multipart type.
        for (Map.Entry<String, String> e : headers.entrySet()) {
            conn.setRequestProperty(e.getKey(), e.getValue());
        }
        conn.setRequestMethod("POST");
        // Chunked streaming in 10240-byte chunks sends the body without a Content-Length and
        // without holding it all in memory.
        conn.setChunkedStreamingMode(1024 * 10);

        String crlfString = "\r\n";
        StringBuilder beginBuilder = new StringBuilder();
        beginBuilder.append(MP_BOUNDARY).append(crlfString);
        // For field name "file" and a file named a.txt, this produces a Content-Disposition line
        // with name="file" and filename="a.txt", an octet-stream Content-Type line, then the blank
        // line after which the raw bytes begin.
        beginBuilder.append("Content-Disposition: form-data; name=\"").append(uploadName)
                .append("\"; filename=\"").append(uploadFile.getName())
                .append("\"").append(crlfString)
                .append("Content-Type: application/octet-stream").append(crlfString)
                .append(crlfString);

        StringBuilder endBuilder = new StringBuilder();
        // The leading CRLF ends the file data and belongs to the delimiter, not to the file.
        endBuilder.append(crlfString).append(END_MP_BOUNDARY).append(crlfString);

        OutputStream output = null;
        FileInputStream fileInputStream = null;
        try {
            // Checked before getOutputStream, so a task canceled before it runs sends no body.
            if (isCanceled()) {
                return null;
            }
            conn.setDoOutput(true);
            output = conn.getOutputStream();
            fileInputStream = new FileInputStream(uploadFile);
            // getBytes uses the platform default charset, so non-ASCII field or file names are
            // encoded that way.
            uploadFile(output, fileInputStream, beginBuilder.toString().getBytes(),
                    endBuilder.toString().getBytes(), uploadFile.length());
            // Disconnecting instead of reading a response is what stops a canceled upload here.
            if (isCanceled()) {
                conn.disconnect();
                return null;
            }
        } finally {
            IOUtils.closeQuietly(fileInputStream);
            IOUtils.closeQuietly(output);
        }
        return conn;
    }

    private void uploadFile(OutputStream output, InputStream inputStream, byte[] beginData,
            byte[] endData, long fileLength) throws IOException {

        long offset = 0;
        // Progress counts the whole body. With a 120-byte opening part, a 1000-byte file and a
        // 19-byte closing part, total is 1139, and reports go 0, then 120, then after each buffer
        // up to 1120, and finally 1139.
        long total = beginData.length + fileLength + endData.length;
        listener.onProgress(offset, total);
        offset += beginData.length;
        output.write(beginData);
        listener.onProgress(offset, total);
        // Once canceled, the remaining file bytes and the closing boundary are never written.
        if (isCanceled()) {
            return;
        }
        byte[] buffer = new byte[1024];
        int read = 0;
        // A buffer read when the flag is already set is dropped unwritten.
        while ((read = inputStream.read(buffer)) != -1 && !isCanceled()) {
            offset += read;
            output.write(buffer, 0, read);
            listener.onProgress(offset, total);
        }
        if (isCanceled()) {
            return;
        }
        output.write(endData);
        offset += endData.length;
        listener.onProgress(offset, total);
    }

    /**
     * Reads the whole response into memory, decodes it as UTF-8 and converts it.
     * HttpURLConnection.getInputStream throws IOException for error status codes, which call
     * reports as UNKNOWN_ERROR. A cancel stops the read loop, and what was read so far is still
     * converted. With no converter the result is null, and onFinished receives null.
     */
    private T convertResponse(HttpURLConnection conn, Type type) throws IOException {
        T response = null;

        InputStream input = null;
        ByteArrayOutputStream byteBuffer = null;
        try {
            input = conn.getInputStream();
            byteBuffer = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read = 0;
            while ((read = input.read(buffer)) != -1 && !isCanceled()) {
                byteBuffer.write(buffer, 0, read);
            }
            if (responseConverter != null) {
                response = responseConverter
                        .convertToObject(new String(byteBuffer.toByteArray(), "utf-8"),
                                type);
            }
        } finally {
            IOUtils.closeQuietly(input);
            IOUtils.closeQuietly(byteBuffer);
        }
        return response;
    }

}
