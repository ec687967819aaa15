/*
 * Defines two HTTP operations: posting a raw body string, and sending a request whose reply is
 * parsed.
 */
package com.garbebex.sharkey.http2;

import com.garbebex.sharkey.transport.xml.Response2;
import com.garbebex.sharkey.transport.xml.XmlRequest;

public interface RequestExecutor {

    String post(String reqStr) throws Throwable;
    
    <T> T send(XmlRequest request, Response2<T> response) throws Throwable;
}
