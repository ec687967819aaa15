/*
 * Wraps an HttpsURLConnection the same way the plain HTTP wrapper does, forwarding the calls it
 * overrides and measuring the request in one lazily created RequestTracker. The TLS-specific
 * accessors are forwarded as well, and a failed server-certificate lookup is reported like any
 * other I/O failure. The tracker is shared with HttpsInputStreamListener on the response body and
 * with a ConnectionCallback on the request body. Reports are sent from HttpsInputStreamListener,
 * getContent(), error() and disconnect(), each only while the tracker is incomplete.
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
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

public final class HttpsConnectionWrapper extends HttpsURLConnection {
    
    /**
     * Package-private so HttpsInputStreamListener can read the content length straight from the
     * wrapped connection.
     */
    HttpsURLConnection connection;
    /**
     * Stays null until a method that touches the network or the response runs; the setters and the
     * getters of local settings never create it.
     */
    private RequestTracker transaction;

    public HttpsConnectionWrapper(HttpsURLConnection request) {
        super(request.getURL());
        connection = request;
        // Applied while the request is still unopened, since request headers cannot be added after
        // connecting.
        ReportUtils.addAppIdHeader(request);
    }

    public final String getCipherSuite() {
        return connection.getCipherSuite();
    }

    public final Certificate[] getLocalCertificates() {
        return connection.getLocalCertificates();
    }

    public final Certificate[] getServerCertificates()
        throws SSLPeerUnverifiedException
    {
        // A peer that could not be verified is recorded as a failed request before the exception
        // reaches the caller.
        try {
            return connection.getServerCertificates();
        } catch(SSLPeerUnverifiedException e) {
            error(e);
            throw e;
        }
    }

    public final void addRequestProperty(String field, String newValue) {
        connection.addRequestProperty(field, newValue);
    }

    public final void disconnect() {
        // Sends the pending report before the connection is released, covering requests whose body
        // streams never finished; a wrapper that never created a tracker sends nothing.
        if(transaction != null && !transaction.isComplete())
            reportTransaction(transaction);
        connection.disconnect();
    }

    public final boolean usingProxy() {
        return connection.usingProxy();
    }

    public final void connect() throws IOException {
        // The tracker exists before connect() is attempted, so recordConnection is called ahead of
        // any connection attempt made here.
        getTransaction();
        try {
            connection.connect();
        } catch(IOException e) {
            error(e);
            throw e;
        }
    }

    public final boolean getAllowUserInteraction() {
        return connection.getAllowUserInteraction();
    }

    public final int getConnectTimeout() {
        return connection.getConnectTimeout();
    }

    public final Object getContent()
        throws IOException
    {
        getTransaction();
        Object o;
        try {
            o = connection.getContent();
        } catch(IOException e) {
            error(e);
            throw e;
        }
        // -1 signals an unknown length, and only a known length completes the tracker here. For
        // example, 1024 sets bytes received to 1024 and reports, while -1 leaves reporting to the
        // stream listener or disconnect().
        int i = connection.getContentLength();
        if(i >= 0) {
            RequestTracker t = getTransaction();
            if(!t.isComplete()) {
                t.setBytesReceived(i);
                reportTransaction(t);
            }
        }
        return o;
    }

    public final Object getContent(Class args[])
        throws IOException
    {
        getTransaction();
        Object o;
        try {
            o = connection.getContent(args);
        } catch(IOException e) {
            error(e);
            throw e;
        }
        // Only the response details are stored; this overload sets no byte count and sends no
        // report.
        reportIfIncomplete();
        return o;
    }

    public final String getContentEncoding() {
        // As in the other header getters, the tracker is created before the wrapped call, which
        // may implicitly connect, and the response is stored afterwards while the tracker is
        // incomplete.
        getTransaction();
        String s = connection.getContentEncoding();
        reportIfIncomplete();
        return s;
    }

    public final int getContentLength() {
        getTransaction();
        int i = connection.getContentLength();
        reportIfIncomplete();
        return i;
    }

    public final String getContentType() {
        getTransaction();
        String s = connection.getContentType();
        reportIfIncomplete();
        return s;
    }

    public final long getDate() {
        getTransaction();
        long l = connection.getDate();
        reportIfIncomplete();
        return l;
    }

    public final InputStream getErrorStream() {
        getTransaction();
        try{
            // The error body is counted, but no listener is added, so reading it sends no report;
            // if wrapping throws, the raw stream is returned instead.
            return new CountingInputStream(connection.getErrorStream(), true);
        }
        catch( Exception e ){
        return connection.getErrorStream();
        }
    }

    public final long getHeaderFieldDate(String name, long Default) {
        getTransaction();
        long l = connection.getHeaderFieldDate(name, Default);
        reportIfIncomplete();
        return l;
    }

    public final boolean getInstanceFollowRedirects() {
        return connection.getInstanceFollowRedirects();
    }

    public final Permission getPermission()
        throws IOException
    {
        return connection.getPermission();
    }

    public final String getRequestMethod() {
        return connection.getRequestMethod();
    }

    public final int getResponseCode()
        throws IOException
    {
        getTransaction();
        int i;
        try {
            i = connection.getResponseCode();
        } catch(IOException e) {
            error(e);
            throw e;
        }
        // reportIfIncomplete() only stores the response details; the report itself waits for the
        // body, an error or disconnect().
        reportIfIncomplete();
        return i;
    }

    public final String getResponseMessage()
        throws IOException
    {
        getTransaction();
        String s;
        try {
            s = connection.getResponseMessage();
        } catch(IOException e) {
            error(e);
            throw e;
        }
        reportIfIncomplete();
        return s;
    }

    public final void setChunkedStreamingMode(int i) {
        connection.setChunkedStreamingMode(i);
    }

    public final void setFixedLengthStreamingMode(int i) {
        connection.setFixedLengthStreamingMode(i);
    }

    public final void setInstanceFollowRedirects(boolean i) {
        connection.setInstanceFollowRedirects(i);
    }

    public final void setRequestMethod(String method)
        throws ProtocolException
    {
        // No tracker is created on success. On a ProtocolException, error() creates one and
        // reports the rejected method before the exception is rethrown.
        try {
            connection.setRequestMethod(method);
        } catch(ProtocolException e) {
            error(e);
            throw e;
        }
    }

    public final boolean getDefaultUseCaches() {
        return connection.getDefaultUseCaches();
    }

    public final boolean getDoInput() {
        return connection.getDoInput();
    }

    public final boolean getDoOutput() {
        return connection.getDoOutput();
    }

    public final long getExpiration() {
        getTransaction();
        long l = connection.getExpiration();
        reportIfIncomplete();
        return l;
    }

    public final String getHeaderField(int n) {
        getTransaction();
        String s = connection.getHeaderField(n);
        reportIfIncomplete();
        return s;
    }

    public final String getHeaderField(String name) {
        getTransaction();
        String s = connection.getHeaderField(name);
        reportIfIncomplete();
        return s;
    }

    public final int getHeaderFieldInt(String name, int Default) {
        getTransaction();
        int i = connection.getHeaderFieldInt(name, Default);
        reportIfIncomplete();
        return i;
    }

    public final String getHeaderFieldKey(int n) {
        getTransaction();
        String s = connection.getHeaderFieldKey(n);
        reportIfIncomplete();
        return s;
    }

    public final Map<String, List<String>>  getHeaderFields() {
        getTransaction();
        java.util.Map<String, List<String>> map = connection.getHeaderFields();
        reportIfIncomplete();
        return map;
    }

    public final long getIfModifiedSince() {
        getTransaction();
        long l = connection.getIfModifiedSince();
        reportIfIncomplete();
        return l;
    }

    public final InputStream getInputStream()
        throws IOException
    {
        // The same tracker goes to the listener, so the byte count and the final report land on
        // the record opened for this connection.
        RequestTracker t = getTransaction();
        CountingInputStream countinginputstream;
        try {
            countinginputstream = new CountingInputStream(connection.getInputStream());
            // Response details are stored as soon as the body stream is obtained, before anything
            // is read.
            ReportUtils.recordResponse(t, connection);
        } catch(IOException e) {
            error(e);
            throw e;
        }
        // Attached only after the stream opened without error; the listener sets bytes received
        // and reports when the body ends or fails.
        countinginputstream.addStreamListener(new HttpsInputStreamListener(this, t));

        return countinginputstream;
    }

    public final long getLastModified() {
        getTransaction();
        long l = connection.getLastModified();
        reportIfIncomplete();
        return l;
    }

    public final OutputStream getOutputStream()
        throws IOException
    {
        RequestTracker t = getTransaction();
        CountingOutputStream countingoutputstream;
        try {
            // Nothing about the response is recorded here because the request body has not been
            // sent yet.
            countingoutputstream = new CountingOutputStream(connection.getOutputStream());
        } catch(IOException e) {
            error(e);
            throw e;
        }
        // The request-body stream is watched by a ConnectionCallback built from this wrapper and
        // the shared tracker.
        countingoutputstream.addStreamListener(new ConnectionCallback(this, t));

        return countingoutputstream;
    }

    public final int getReadTimeout() {
        return connection.getReadTimeout();
    }

    public final Map<String, List<String>>  getRequestProperties() {
        return connection.getRequestProperties();
    }

    public final String getRequestProperty(String field) {
        return connection.getRequestProperty(field);
    }

    public final URL getURL() {
        return connection.getURL();
    }

    public final boolean getUseCaches() {
        return connection.getUseCaches();
    }

    public final void setAllowUserInteraction(boolean newValue) {
        connection.setAllowUserInteraction(newValue);
    }

    public final void setConnectTimeout(int timeoutMillis) {
        connection.setConnectTimeout(timeoutMillis);
    }

    public final void setDefaultUseCaches(boolean newValue) {
        connection.setDefaultUseCaches(newValue);
    }

    public final void setDoInput(boolean newValue) {
        connection.setDoInput(newValue);
    }

    public final void setDoOutput(boolean newValue) {
        connection.setDoOutput(newValue);
    }

    public final void setIfModifiedSince(long newValue) {
        connection.setIfModifiedSince(newValue);
    }

    public final void setReadTimeout(int timeoutMillis) {
        connection.setReadTimeout(timeoutMillis);
    }

    public final void setRequestProperty(String field, String newValue) {
        connection.setRequestProperty(field, newValue);
    }

    public final void setUseCaches(boolean newValue) {
        connection.setUseCaches(newValue);
    }

    public final String toString() {
        return connection.toString();
    }

    public final Principal getPeerPrincipal()
        throws SSLPeerUnverifiedException
    {
        // Unlike getServerCertificates(), an unverified peer is passed straight through here
        // without a report.
        return connection.getPeerPrincipal();
    }

    public final Principal getLocalPrincipal() {
        return connection.getLocalPrincipal();
    }

    public final void setHostnameVerifier(HostnameVerifier v) {
        connection.setHostnameVerifier(v);
    }

    public final HostnameVerifier getHostnameVerifier() {
        return connection.getHostnameVerifier();
    }

    public final void setSSLSocketFactory(SSLSocketFactory arg0) {
        connection.setSSLSocketFactory(arg0);
    }

    public final SSLSocketFactory getSSLSocketFactory() {
        return connection.getSSLSocketFactory();
    }

    /**
     * Stores response details in the open tracker without reporting; once the tracker is complete,
     * further header reads change nothing.
     */
    private void reportIfIncomplete() {
        if(!getTransaction().isComplete()) {
            ReportUtils.recordResponse(getTransaction(), connection);
        }
    }

    // created lazily on first access and bound to the wrapped connection
    private RequestTracker getTransaction() {
        // Checked on every instrumented call; once set, the tracker is never replaced, so
        // recordConnection runs only once per wrapper.
        if(transaction == null) {
            transaction = new RequestTracker();
            ReportUtils.recordConnection(transaction, connection);
        }
        return transaction;
    }

    /**
     * Called by this wrapper and by HttpsInputStreamListener. The error status is stored
     * unconditionally, but a report goes out only for an incomplete tracker, with the error code
     * in the status position and s.toString() as the error text.
     */
    final void error(Exception s) {
        RequestTracker t = getTransaction();
        ReportUtils.setErrorStatus(t, s);
        if(!t.isComplete()) {
            // Storing the response before building the record captures any status the connection
            // received before the failure.
            ReportUtils.recordResponse(t, connection);
            HttpReportData reportData = t.buildRecord();
            UEDAgent.httpReport(UedApplicaionData.appKey,
                    reportData.getTimestamp(),
                    reportData.getUrl(), 
                    String.valueOf(reportData.getTotalTime()), 
                    reportData.getCarrier(),
                    reportData.getWanType(),
                    String.valueOf(reportData.getErrorCode()),
                    reportData.getHttpMethod(),
                    String.valueOf(reportData.getBytesSent()),
                    s.toString(),
                    String.valueOf(reportData.getBytesReceived()));
        }
    }

    /**
     * Static so HttpsInputStreamListener can report with only the tracker. It sends the status
     * code with "-" as the error text; disconnect(), getContent() and HttpsInputStreamListener
     * each check isComplete() before calling it.
     */
    static void reportTransaction(RequestTracker t) {

        HttpReportData reportData = t.buildRecord();
        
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
