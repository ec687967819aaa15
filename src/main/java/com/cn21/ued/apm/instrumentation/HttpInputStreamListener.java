/*
 * Listens to the counting input stream returned by HttpConnectionWrapper.getInputStream() and
 * closes out the shared tracker. On failure it stores the bytes read so far and passes the
 * exception to the wrapper's error(); on completion it sets bytes received and sends the report.
 */
package com.cn21.ued.apm.instrumentation;

import com.cn21.ued.apm.instrumentation.io.ConnectionListener;
import com.cn21.ued.apm.instrumentation.io.StreamEvent;

final class HttpInputStreamListener implements ConnectionListener {

    private final RequestTracker transaction;
    private HttpConnectionWrapper connector;

    HttpInputStreamListener(HttpConnectionWrapper om, RequestTracker transaction) {

        super();
        this.connector = om;
        this.transaction = transaction;
    }

    @Override
    public final void onStreamError(StreamEvent eventType) {

        if (!transaction.isComplete()) {
            transaction.setBytesReceived(eventType.getBytes());
        }
        connector.error(eventType.getException());
    }

    @Override
    public final void onStreamComplete(StreamEvent eventType) {

        if (!transaction.isComplete()) {
            // Read from the wrapped connection, not the wrapper, so no further response recording
            // runs. A -1 length falls back to the counted bytes: a body with no Content-Length of
            // which 2048 bytes were read reports 2048.
            long contentLength = connector.connection.getContentLength();
            long bytes = eventType.getBytes();

            if (contentLength < 0) {
                contentLength = bytes;
            }

            transaction.setBytesReceived(contentLength);
            HttpConnectionWrapper.reportTransaction(transaction);
        }
    }

}
