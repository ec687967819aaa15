/*
 * Completes the tracker for the response body of an HttpsConnectionWrapper. On a stream error it
 * keeps the bytes read so far and reports through the wrapper's error(); on normal completion it
 * sets bytes received and sends the report. Byte counts are written only while the tracker is
 * incomplete.
 */
package com.cn21.ued.apm.instrumentation;

import com.cn21.ued.apm.instrumentation.io.ConnectionListener;
import com.cn21.ued.apm.instrumentation.io.StreamEvent;

final class HttpsInputStreamListener implements ConnectionListener {

    private HttpsConnectionWrapper connector;

    private final RequestTracker transaction;


    HttpsInputStreamListener(HttpsConnectionWrapper om, RequestTracker transaction) {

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
            // Taken from the wrapped connection rather than the wrapper, so no further response
            // recording runs. A -1 length falls back to the counted bytes: 700 bytes read gives
            // 700.
            long contentLength = connector.connection.getContentLength();
            long bytes = eventType.getBytes();

            if (contentLength < 0) {
                contentLength = bytes;
            }

            transaction.setBytesReceived(contentLength);
            HttpsConnectionWrapper.reportTransaction(transaction);
        }
    }

}
