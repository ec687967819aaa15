package com.garbebex.sharkey.network.http;

/**
 * HTTP request methods used by the SDK's server calls.
 */
public enum HttpMethod {
    POST
}
