/*
 * Holds the details of one network request and its response: url, method, status code and text,
 * content type, error, peer address, bodies, session and time. Each value is written and read
 * through a final setter and getter with no conversion, so the object is a plain carrier that the
 * code filling it decides how to populate.
 */
package com.cn21.ued.apm.metrics;

import java.util.Date;

/**
 * <p>
 * Network metrics.
 * 
 */
public final class NetworkLog {

    /**
     * Bodies are kept whole as Strings with no size limit or charset handling here, so a large
     * payload stays in memory as long as this object does.
     */
    private String requestBody;
    private String responseBody;

    public final Date getOperaTime() {
        return operaTime;
    }

    public final void setOperaTime(Date operaTime) {
        this.operaTime = operaTime;
    }

    /**
     * getOperaTime returns this same Date instance and setOperaTime keeps the caller's, so later
     * changes through either reference are shared.
     */
    private Date operaTime;

    public final String getSessionId() {
        return sessionId;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    private String sessionId;

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    /** URL of network request */
    private String url;

    public final String getRequestMethod() {
        return requestMethod;
    }

    public final void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    /**
     * The code is text, so a missing code reads as null rather than 0, and a value such as "200"
     * has to be parsed before any numeric comparison.
     */
    public final String getResponseCode() {
        return responseCode;
    }

    public final void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public final String getStatusText() {
        return statusText;
    }

    public final void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public final String getContentType() {
        return contentType;
    }

    public final void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public final String getError() {
        return error;
    }

    public final void setError(String error) {
        this.error = error;
    }

    /** network request method */
    private String requestMethod;

    /** HTTP response code */
    private String responseCode;

    /** HTTP response text */
    private String statusText;
    private String contentType;

    /** HTTP error of the response/ connection. */
    private String error;

    public final String getIpAddress() {
        return ipAddress;
    }

    public final void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * ipAddress is independent of url; nothing here resolves one from the other.
     */
    private String ipAddress;

    public final String getRequestBody() {
        return requestBody;
    }

    public final void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public final String getResponseBody() {
        return responseBody;
    }

    public final void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }
}
