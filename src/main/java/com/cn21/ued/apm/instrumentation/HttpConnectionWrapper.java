/*
 * Wraps an HttpURLConnection so that each request it carries is measured and reported, while the
 * caller uses it as an ordinary connection. The overridden methods forward to the wrapped
 * connection. Those that touch the network or the response first make sure a RequestTracker
 * exists, and afterwards record response details into it. The tracker is shared with the listeners
 * on the counting input and output streams, which fill in byte counts and send the report when a
 * stream finishes or fails. Reports are also sent from getContent(), error() and disconnect(),
 * each only while the tracker is still incomplete.
 */
package com.cn21.ued.apm.instrumentation;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.instrumentation.io.CountingInputStream;
import com.cn21.ued.apm.instrumentation.io.CountingOutputStream;
import com.cn21.ued.apm.report.event.ReportUtils;
import com.cn21.ued.apm.data.http.HttpReportData;
import com.cn21.ued.apm.util.UEDAgent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.List;
import java.util.Map;

public final class HttpConnectionWrapper extends HttpURLConnection {

    /**
     * Package-private so the stream listeners can read the wrapped connection's content length and
     * request properties directly; all real I/O goes through this object, not through the
     * base-class state set up by super().
     */
    HttpURLConnection connection;
    /**
     * Null until the first instrumented call; disconnect() relies on that to send nothing for a
     * wrapper whose request was never started.
     */
    private RequestTracker transaction;


    public HttpConnectionWrapper(HttpURLConnection om) {

        // The base class only receives the URL; the overridden methods act on om, so settings made
        // through this wrapper live in the wrapped connection.
        super(om.getURL());
        connection = om;
        // Added at construction, before the caller can connect, because request properties can no
        // longer be set once the connection is open.
        ReportUtils.addAppIdHeader(om);
    }

    @Override
    public final void addRequestProperty(String field, String newValue) {

        connection.addRequestProperty(field, newValue);
    }

    @Override
    public final void disconnect() {

        // Sends the pending report before teardown, so a request whose body streams never reached
        // completion is still counted.
        if (transaction != null && !transaction.isComplete()) {
            reportTransaction(transaction);
        }
        connection.disconnect();
    }

    @Override
    public final boolean usingProxy() {

        return connection.usingProxy();
    }

    @Override
    public final void connect() throws IOException {

        // The tracker is created, and recordConnection called, before any connection attempt is
        // made here.
        this.getTransaction();
        try {
            connection.connect();
        } catch (IOException e) {
            // The failure is reported, then rethrown unchanged, so callers see the same exception
            // they would get without the wrapper.
            error(e);
            throw e;
        }
    }

    @Override
    public final boolean getAllowUserInteraction() {

        return connection.getAllowUserInteraction();
    }

    @Override
    public final int getConnectTimeout() {

        return connection.getConnectTimeout();
    }

    @Override
    public final Object getContent() throws IOException {

        this.getTransaction();
        Object o;
        try {
            o = connection.getContent();
        } catch (IOException e) {
            error(e);
            throw e;
        }
        // A length of -1 means the server gave no Content-Length; then nothing is reported here
        // and the tracker stays open for a stream listener or disconnect(). For example, a
        // Content-Length of 512 sets bytes received to 512 and reports at once.
        int contentLength = connection.getContentLength();
        if (contentLength >= 0) {
            RequestTracker transaction = getTransaction();
            if (!transaction.isComplete()) {
                transaction.setBytesReceived(contentLength);
                reportTransaction(transaction);
            }
        }
        return o;
    }

    @Override
    public final Object getContent(Class[] classes) throws IOException {

        this.getTransaction();
        Object obj;
        try {
            obj = connection.getContent(classes);
        } catch (IOException e) {
            error(e);
            throw e;
        }
        // Unlike getContent(), only the response details are recorded here; no byte count is set
        // and no report is sent.
        reportIfIncomplete();
        return obj;
    }

    @Override
    public final String getContentEncoding() {

        // The header getters share one pattern: the tracker is created before the wrapped call,
        // which may implicitly open the connection, and the response is recorded afterwards while
        // the tracker is incomplete.
        this.getTransaction();
        String encoding = connection.getContentEncoding();
        reportIfIncomplete();
        return encoding;
    }

    @Override
    public final int getContentLength() {

        this.getTransaction();
        int length = connection.getContentLength();
        reportIfIncomplete();
        return length;
    }

    @Override
    public final String getContentType() {

        this.getTransaction();
        String type = connection.getContentType();
        reportIfIncomplete();
        return type;
    }

    @Override
    public final long getDate() {

        this.getTransaction();
        long date = connection.getDate();
        reportIfIncomplete();
        return date;
    }

    @Override
    public final InputStream getErrorStream() {

        this.getTransaction();
        try {
            // Unlike getInputStream(), no listener is attached, so reading the error body sends no
            // report from here.
            return new CountingInputStream(connection.getErrorStream(), true);
        } catch (Exception e) {
            // Any failure while wrapping falls back to the raw error stream, so the caller still
            // receives the error body, just uncounted.
            return connection.getErrorStream();
        }

    }

    @Override
    public final long getHeaderFieldDate(String field, long defaultValue) {

        this.getTransaction();
        long date = connection.getHeaderFieldDate(field, defaultValue);
        reportIfIncomplete();
        return date;
    }

    @Override
    public final boolean getInstanceFollowRedirects() {

        return connection.getInstanceFollowRedirects();
    }

    @Override
    public final Permission getPermission() throws IOException {

        return connection.getPermission();
    }

    @Override
    public final String getRequestMethod() {

        return connection.getRequestMethod();
    }

    /**
     * A failure goes through error() and is rethrown, as in the HTTPS wrapper.
     */
    @Override
    public final int getResponseCode() throws IOException {

        this.getTransaction();
        // The initial 0 is never returned: the call either assigns the real code or rethrows.
        int responseCode = 0;
        try {
            responseCode = connection.getResponseCode();
        } catch (IOException e) {
            error(e);
            throw e;
        }
        reportIfIncomplete();
        return responseCode;
    }

    @Override
    public final String getResponseMessage() throws IOException {

        this.getTransaction();
        String responseMessage;
        try {
            responseMessage = connection.getResponseMessage();
        } catch (IOException ex) {
            error(ex);
            throw ex;
        }
        reportIfIncomplete();
        return responseMessage;
    }

    @Override
    public final void setChunkedStreamingMode(int arg0) {

        connection.setChunkedStreamingMode(arg0);
    }

    @Override
    public final void setFixedLengthStreamingMode(int contentLength) {

        connection.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public final void setInstanceFollowRedirects(boolean followRedirects) {

        connection.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public final void setRequestMethod(String method) throws ProtocolException {

        this.getTransaction();
        try {
            connection.setRequestMethod(method);
        } catch (ProtocolException e) {
            // A rejected method name is reported as a failed request before the exception is
            // rethrown.
            error(e);
            throw e;
        }
    }

    @Override
    public final boolean getDefaultUseCaches() {

        return connection.getDefaultUseCaches();
    }

    @Override
    public final boolean getDoInput() {

        return connection.getDoInput();
    }

    @Override
    public final boolean getDoOutput() {

        return connection.getDoOutput();
    }

    @Override
    public final long getExpiration() {

        this.getTransaction();
        long expiration = connection.getExpiration();
        reportIfIncomplete();
        return expiration;
    }

    @Override
    public final String getHeaderField(int pos) {

        this.getTransaction();
        String headerField = connection.getHeaderField(pos);
        reportIfIncomplete();
        return headerField;
    }

    @Override
    public final String getHeaderField(String key) {

        this.getTransaction();
        String headerField = connection.getHeaderField(key);
        reportIfIncomplete();
        return headerField;
    }

    @Override
    public final int getHeaderFieldInt(String key, int defaultValue) {

        this.getTransaction();
        int headerField = connection.getHeaderFieldInt(key, defaultValue);
        reportIfIncomplete();
        return headerField;
    }

    @Override
    public final String getHeaderFieldKey(int posn) {

        this.getTransaction();
        String headerFieldKey = connection.getHeaderFieldKey(posn);
        reportIfIncomplete();
        return headerFieldKey;
    }

    @Override
    public final Map<String, List<String>> getHeaderFields() {

        this.getTransaction();
        Map<String, List<String>> headerFields = connection.getHeaderFields();
        reportIfIncomplete();
        return headerFields;
    }

    @Override
    public final long getIfModifiedSince() {

        this.getTransaction();
        long ifModifiedSince = connection.getIfModifiedSince();
        reportIfIncomplete();
        return ifModifiedSince;
    }

    @Override
    public final InputStream getInputStream() throws IOException {

        // t is captured first so that the recorded response and the listener refer to the one
        // shared tracker.
        RequestTracker t = this.getTransaction();
        InputStream inputstream;
        try {
            inputstream = new CountingInputStream(connection.getInputStream());
            // The response is recorded as soon as the body stream is available, before any bytes
            // are read; the byte count comes later from the listener.
            ReportUtils.recordResponse(t, connection);
        } catch (IOException ex) {
            error(ex);
            throw ex;
        }
        ((CountingInputStream) inputstream).addStreamListener(new HttpInputStreamListener(this, t));

        return inputstream;
    }

    @Override
    public final long getLastModified() {

        this.getTransaction();
        long lastModified = connection.getLastModified();
        reportIfIncomplete();
        return lastModified;
    }

    @Override
    public final OutputStream getOutputStream() throws IOException {

        // No response is recorded here because the request body has not been sent yet; the
        // listener attached below sets bytes sent and reports when the body stream completes or
        // fails.
        RequestTracker t = this.getTransaction();
        OutputStream outputsstream;

        try {
            outputsstream = new CountingOutputStream(connection.getOutputStream());
        } catch (IOException e) {
            error(e);
            throw e;
        }

        ((CountingOutputStream) outputsstream).addStreamListener(new HttpOutputStreamListener(this, t));

        return outputsstream;
    }

    @Override
    public final int getReadTimeout() {

        return connection.getReadTimeout();
    }

    @Override
    public final Map<String, List<String>> getRequestProperties() {

        return connection.getRequestProperties();
    }

    @Override
    public final String getRequestProperty(String key) {

        return connection.getRequestProperty(key);
    }

    @Override
    public final URL getURL() {

        return connection.getURL();
    }

    @Override
    public final boolean getUseCaches() {

        return connection.getUseCaches();
    }

    @Override
    public final void setAllowUserInteraction(boolean newValue) {

        connection.setAllowUserInteraction(newValue);
    }

    @Override
    public final void setConnectTimeout(int timeoutMillis) {

        connection.setConnectTimeout(timeoutMillis);
    }

    @Override
    public final void setDefaultUseCaches(boolean newValue) {

        connection.setDefaultUseCaches(newValue);
    }

    @Override
    public final void setDoInput(boolean newValue) {

        connection.setDoInput(newValue);
    }

    @Override
    public final void setDoOutput(boolean newValue) {

        connection.setDoOutput(newValue);
    }

    @Override
    public final void setIfModifiedSince(long newValue) {

        connection.setIfModifiedSince(newValue);
    }

    @Override
    public final void setReadTimeout(int timeoutMillis) {

        connection.setReadTimeout(timeoutMillis);
    }

    @Override
    public final void setRequestProperty(String field, String newValue) {

        connection.setRequestProperty(field, newValue);
    }

    @Override
    public final void setUseCaches(boolean newValue) {

        connection.setUseCaches(newValue);
    }

    @Override
    public final String toString() {

        return connection.toString();
    }

    /**
     * Records response details without sending anything; reporting is left to getContent(), the
     * stream listeners, error() and disconnect(). Once the tracker is complete, later header reads
     * leave it untouched.
     */
    private void reportIfIncomplete() {

        if (!this.getTransaction().isComplete()) {
            ReportUtils.recordResponse(this.getTransaction(), connection);
        }
    }

    // created lazily on first access and bound to the wrapped connection
    private RequestTracker getTransaction() {

        if (transaction == null) {
            transaction = new RequestTracker();
            // The field is never reset, so recordConnection runs only once per wrapper, on the
            // first call that needs a tracker.
            ReportUtils.recordConnection(transaction, connection);
        }
        return transaction;
    }

    /**
     * Package-private so the stream listeners can route their failures here. The error status is
     * set even on a complete tracker, but a report goes out only for an incomplete one, with the
     * error code and e.toString() in place of the status code and the "-" used by
     * reportTransaction().
     */
    final void error(Exception e) {

        RequestTracker t = getTransaction();
        ReportUtils.setErrorStatus(t, e);
        if (!t.isComplete()) {
            // Recording the response before building the record captures whatever response state
            // the connection holds at the moment of failure.
            ReportUtils.recordResponse(t, connection);
            HttpReportData reportData = t.buildRecord();
            // buildRecord() may return null, in which case nothing is sent.
            if (reportData != null) {
                UEDAgent.httpReport(
                        UedApplicaionData.appKey,
                        reportData.getTimestamp(),
                        reportData.getUrl(),
                        String.valueOf(reportData.getTotalTime()),
                        reportData.getCarrier(),
                        reportData.getWanType(),
                        String.valueOf(reportData.getErrorCode()),
                        reportData.getHttpMethod(),
                        String.valueOf(reportData.getBytesSent()),
                        e.toString(),
                        String.valueOf(reportData.getBytesReceived()));
            }
        }
    }

    /**
     * Static so the listeners can report with only the tracker. It does not check isComplete()
     * itself; disconnect(), getContent() and HttpInputStreamListener each check it before calling.
     */
    static void reportTransaction(RequestTracker t) {

        HttpReportData reportData = t.buildRecord();

        if (reportData != null) {

            // httpReport takes positional strings: the status code is seventh, "-" is the error
            // text in tenth place, and bytes received comes last.
            UEDAgent.httpReport(
                    UedApplicaionData.appKey,
                    reportData.getTimestamp(),
                    reportData.getUrl(),
                    String.valueOf(reportData.getTotalTime()),
                    reportData.getCarrier(),
                    reportData.getWanType(),
                    String.valueOf(reportData.getStatusCode()),
                    reportData.getHttpMethod(),
                    String.valueOf(reportData.getBytesSent()),
                    "-",
                    String.valueOf(reportData.getBytesReceived()));
        }
    }

}
