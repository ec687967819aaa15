/*
 * Wraps an Apache HttpClient request entity so the bytes it sends are recorded on a
 * RequestTracker. writeTo counts bytes through a CountingOutputStream, and getContent registers
 * this class as listener on a CountingInputStream, both only before the tracker reaches SENT. Each
 * IOException, and each IllegalStateException from getContent, sets the tracker's error status and
 * rethrows. Before rethrowing, it builds and sends one HTTP report if the tracker was not yet
 * complete. Metadata methods delegate straight to the wrapped entity.
 */
package com.cn21.ued.apm.instrumentation.httpclient;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.data.http.HttpReportData;
import com.cn21.ued.apm.instrumentation.RequestTracker;
import com.cn21.ued.apm.instrumentation.io.ConnectionListener;
import com.cn21.ued.apm.instrumentation.io.CountingInputStream;
import com.cn21.ued.apm.instrumentation.io.CountingOutputStream;
import com.cn21.ued.apm.instrumentation.io.EventSource;
import com.cn21.ued.apm.instrumentation.io.StreamEvent;
import com.cn21.ued.apm.report.event.ReportUtils;
import com.cn21.ued.apm.util.UEDAgent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public final class RequestEntityWrapper implements ConnectionListener,
		HttpEntity {

	static {
		RequestEntityWrapper.class.getName();
	}

	private final HttpEntity entity;
	private final RequestTracker metrics;

	public RequestEntityWrapper(HttpEntity entity, RequestTracker metrics) {
		super();
		this.entity = entity;
		this.metrics = metrics;
	}

	@Override
	public final void consumeContent() throws IOException {
		try {
			this.entity.consumeContent();
		} catch (IOException e) {
			// The error status is recorded before the completion check, so it reaches the tracker
			// whether or not a report is still sent here.
			ReportUtils.setErrorStatus(metrics, e);
			if (!metrics.isComplete()) {
				// buildRecord switches the tracker to COMPLETE, so a later failure on the same
				// request sends no second report.
				HttpReportData report = metrics.buildRecord();
				UEDAgent.httpReport(UedApplicaionData.APP_ID,
						report.getTimestamp(), report.getUrl(),
						String.valueOf(report.getDuration()),
						report.getNetworkType(), report.getContentType(),
						String.valueOf(report.getErrorCode()),
						report.getAppData(),
						String.valueOf(report.getBytesSent()), e.toString(),
						String.valueOf(report.getBytesReceived()));
			}
			// The original exception is rethrown, so the caller sees the same failure it would see
			// without the wrapper.
			throw e;
		}
	}

	@Override
	public final InputStream getContent() throws IOException,
			IllegalStateException {
		try {
			InputStream content;
			// Counting is attached only while the body has not been recorded as sent; after that
			// the raw stream is returned and no listener fires.
			if (!metrics.hasSent()) {
				// instrument input stream
				CountingInputStream in = new CountingInputStream(
						this.entity.getContent());
				content = in;
				// onComplete and onError record the byte count when this stream finishes or fails.
				in.addListener(this);
			} else {
				// already sent: return the plain stream
				content = entity.getContent();
			}
			return content;
		} catch (IOException e) {
			ReportUtils.setErrorStatus(metrics, e);
			if (!metrics.isComplete()) {
				HttpReportData report = metrics.buildRecord();
				UEDAgent.httpReport(UedApplicaionData.APP_ID,
						report.getTimestamp(), report.getUrl(),
						String.valueOf(report.getDuration()),
						report.getNetworkType(), report.getContentType(),
						String.valueOf(report.getErrorCode()),
						report.getAppData(),
						String.valueOf(report.getBytesSent()), e.toString(),
						String.valueOf(report.getBytesReceived()));
			}
			throw e;
		} catch (IllegalStateException e) {
			// An IllegalStateException is reported the same way as an IOException and rethrown
			// unchanged.
			ReportUtils.setErrorStatus(metrics, e);
			if (!metrics.isComplete()) {
				HttpReportData report = metrics.buildRecord();
				UEDAgent.httpReport(UedApplicaionData.APP_ID,
						report.getTimestamp(), report.getUrl(),
						String.valueOf(report.getDuration()),
						report.getNetworkType(), report.getContentType(),
						String.valueOf(report.getErrorCode()),
						report.getAppData(),
						String.valueOf(report.getBytesSent()), e.toString(),
						String.valueOf(report.getBytesReceived()));
			}
			throw e;
		}
	}

	@Override
	public final Header getContentEncoding() {
		return this.entity.getContentEncoding();
	}

	@Override
	public final long getContentLength() {
		return this.entity.getContentLength();
	}

	@Override
	public final Header getContentType() {
		return this.entity.getContentType();
	}

	@Override
	public final boolean isChunked() {
		return this.entity.isChunked();
	}

	@Override
	public final boolean isRepeatable() {
		return this.entity.isRepeatable();
	}

	@Override
	public final boolean isStreaming() {
		return this.entity.isStreaming();
	}

	@Override
	public final void writeTo(OutputStream output) throws IOException {
		try {
			// This uses the same gate as getContent: once sent, a repeated write passes through
			// without counting.
			if (!metrics.hasSent()) {
				CountingOutputStream counting = new CountingOutputStream(output);
				this.entity.writeTo(counting);
				// Bytes are recorded only after writeTo returns normally, so a failed write leaves
				// bytesSent untouched.
				metrics.markSent(counting.getCount());
			} else {
				// already sent: write without counting
				this.entity.writeTo(output);
			}
		} catch (IOException e) {
			ReportUtils.setErrorStatus(metrics, e);
			if (!metrics.isComplete()) {
				HttpReportData report = metrics.buildRecord();
				UEDAgent.httpReport(UedApplicaionData.APP_ID,
						report.getTimestamp(), report.getUrl(),
						String.valueOf(report.getDuration()),
						report.getNetworkType(), report.getContentType(),
						String.valueOf(report.getErrorCode()),
						report.getAppData(),
						String.valueOf(report.getBytesSent()), e.toString(),
						String.valueOf(report.getBytesReceived()));
			}
			throw e;
		}
	}

	@Override
	public final void onComplete(StreamEvent event) {
		// The listener detaches itself first, so the source does not call it again for this
		// stream.
		EventSource source = (EventSource) event.getSource();
		source.removeListener(this);
		metrics.markSent(event.getBytes());
	}

	@Override
	public final void onError(StreamEvent event) {
		EventSource source = (EventSource) event.getSource();
		source.removeListener(this);

		ReportUtils.setErrorStatus(metrics, event.getException());

		if (!metrics.isComplete()) {
			// Bytes moved before the failure are stored as sent before the record is built, so the
			// report includes them.
			metrics.markSent(event.getBytes());
			HttpReportData report = metrics.buildRecord();
			// Unlike the other error paths, this one sends the event's text rather than the
			// exception's text as the error detail.
			UEDAgent.httpReport(UedApplicaionData.APP_ID, report.getTimestamp(),
					report.getUrl(), String.valueOf(report.getDuration()),
					report.getNetworkType(), report.getContentType(),
					String.valueOf(report.getErrorCode()),
					report.getAppData(), String.valueOf(report.getBytesSent()),
					event.toString(),
					String.valueOf(report.getBytesReceived()));
		}
	}

}
