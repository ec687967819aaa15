/*
 * Receives stream events for a wrapped HTTPS connection and records the bytes sent on a shared
 * RequestTracker. A completion event reports the transaction only if the tracker is not yet
 * complete, while an error event is always passed on to the connection.
 */
package com.cn21.ued.apm.instrumentation;

import com.cn21.ued.apm.instrumentation.io.ConnectionListener;
import com.cn21.ued.apm.instrumentation.io.StreamEvent;

final class ConnectionCallback implements ConnectionListener {

	private final RequestTracker metrics;
	private HttpsConnectionWrapper connection;

	ConnectionCallback(HttpsConnectionWrapper connection, RequestTracker metrics) {
		super();
		this.connection = connection;
		this.metrics = metrics;
	}

	@Override
	public final void onError(StreamEvent event) {
		if (!metrics.isComplete()) {
			metrics.markSent(event.getBytes());
		}

		connection.error(event.getException());
	}

	@Override
	public final void onComplete(StreamEvent event) {
		if (!metrics.isComplete()) {

			String contentLength = connection.connection
					.getRequestProperty("content-length");
			
			long length = event.getBytes();
			if (contentLength != null) {
				try {
					// A non-numeric content-length property is ignored, so the byte count from the
					// event is kept.
					length = Long.parseLong(contentLength);
				} catch (NumberFormatException e) {
				}
			}

			metrics.markSent(length);
		
			connection.reportTransaction(metrics);
		}
	}

}
