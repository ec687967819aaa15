/*
 * Error categories held by InvocationError, each with a fixed human-readable description.
 */
package io.teldalio.common.http;

public enum ErrorType {
    UNKNOWN_ERROR("unknown error"),
    NETWORK_ERROR("network error"),
    NO_CONNECTION_ERROR("no network connection error"),
    PARSE_ERROR("parse response data error"),
    SERVER_ERROR("server error"),
    TIMEOUT_ERROR("timeout error"),
    AUTH_FAILURE_ERROR("auth failure error"),
    INTERRUPTED_ERROR("Interrupted error"),
    BAD_REQUEST_ERROR("bad request error");
    /**
     * Set once per constant by the constructor and read directly, since there is no getter.
     */
    public final String description;

    private ErrorType(String des) {
        description = des;
    }
}
