/*
 * Wraps an Apache HttpClient response entity so the bytes received are recorded on a
 * RequestTracker and reported. getContent lazily creates one CountingInputStream with this class
 * as its listener and returns that stream on every call. writeTo counts through a
 * CountingOutputStream instead. On success, a non-negative knownLength given at construction
 * replaces the counted bytes. isComplete guards each report, so once buildRecord has run no
 * further report is sent from this class.
 */
package com.cn21.ued.apm.instrumentation.httpclient;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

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

public final class ResponseEntityWrapper implements ConnectionListener,
		HttpEntity {

	static {
		ResponseEntityWrapper.class.getName();
	}

	private final HttpEntity entity;
	private final RequestTracker metrics;
	/**
	 * Declared response length. A negative value means it is unknown, and the counted bytes are
	 * used instead.
	 */
	private final long knownLength;
	/**
	 * Cached so that repeated getContent calls share one stream and one listener registration.
	 */
	private CountingInputStream countingStream;

	public ResponseEntityWrapper(HttpEntity entity, RequestTracker metrics,
			long knownLength) {
		super();
		this.entity = entity;
		this.metrics = metrics;
		this.knownLength = knownLength;
	}

	@Override
	public final void consumeContent() throws IOException {
		try {
			entity.consumeContent();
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
	public final InputStream getContent() throws IOException,
			IllegalStateException {
		// Entity content is fetched only once, and later calls return the cached wrapper even
		// after it has been read to the end.
		if (countingStream == null) {
			try {
				countingStream = new CountingInputStream(entity.getContent(),
						true);
				countingStream.addListener(this);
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
							String.valueOf(report.getBytesSent()),
							e.toString(),
							String.valueOf(report.getBytesReceived()));
				}
				throw e;
			}
		}
		return countingStream;
	}

	@Override
	public final Header getContentEncoding() {
		return entity.getContentEncoding();
	}

	@Override
	public final long getContentLength() {
		return entity.getContentLength();
	}

	@Override
	public final Header getContentType() {
		return entity.getContentType();
	}

	@Override
	public final boolean isChunked() {
		return entity.isChunked();
	}

	@Override
	public final boolean isRepeatable() {
		return entity.isRepeatable();
	}

	@Override
	public final boolean isStreaming() {
		return entity.isStreaming();
	}

	@Override
	public final void writeTo(OutputStream output) throws IOException {
		// Once the tracker is complete, the body is written without counting, because nothing more
		// would be recorded.
		if (!metrics.isComplete()) {
			CountingOutputStream countingOutput = new CountingOutputStream(output);
			try {
				entity.writeTo(countingOutput);
			} catch (IOException e) {
				ReportUtils.setErrorStatus(metrics, e);
				if (!metrics.isComplete()) {
					// The partial byte count is stored before the record is built, so the error
					// report shows how far the write got.
					metrics.setBytesReceived(countingOutput.getCount());
					HttpReportData report = metrics.buildRecord();
					UEDAgent.httpReport(UedApplicaionData.APP_ID,
							report.getTimestamp(), report.getUrl(),
							String.valueOf(report.getDuration()),
							report.getNetworkType(), report.getContentType(),
							String.valueOf(report.getErrorCode()),
							report.getAppData(),
							String.valueOf(report.getBytesSent()),
							e.toString(),
							String.valueOf(report.getBytesReceived()));
				}
				// The stack trace is printed before the original exception is rethrown.
				ThrowableExtension.printStackTrace(e);
				throw e;
			}
			if (!metrics.isComplete()) {
				// For example, a knownLength of 2048 reports 2048 received even if the counter saw
				// 1500, while a knownLength of -1 reports the counted 1500.
				if (knownLength >= 0) {
					metrics.setBytesReceived(knownLength);
				} else {
					metrics.setBytesReceived(countingOutput.getCount());
				}
				reportMetrics(metrics);
			}
		} else {
			entity.writeTo(output);
		}
	}

	@Override
	public final void onComplete(StreamEvent event) {
		EventSource source = (EventSource) event.getSource();
		// The listener is removed before anything is recorded, so the stream delivers no further
		// events to it.
		source.removeListener(this);
		if (!metrics.isComplete()) {

			if (knownLength >= 0) {
				metrics.setBytesReceived(knownLength);
			} else {
				metrics.setBytesReceived(event.getBytes());
			}
			// reportMetrics builds the record and sends the status code in the error-code slot,
			// with "-" as the error detail.
			reportMetrics(metrics);
		}
	}

	@Override
	public final void onError(StreamEvent event) {
		EventSource source = (EventSource) event.getSource();
		source.removeListener(this);
		ReportUtils.setErrorStatus(metrics, event.getException());
		if (!metrics.isComplete()) {
			// This path only stores the bytes and the error status. No report is sent and the
			// tracker is not marked complete here.
			metrics.setBytesReceived(event.getBytes());
		}
	}

	/**
	 * Shared success report. Unlike the error paths, it passes getStatusCode where they pass
	 * getErrorCode.
	 */
	private static void reportMetrics(RequestTracker metrics) {
		HttpReportData report = metrics.buildRecord();
		UEDAgent.httpReport(UedApplicaionData.APP_ID, report.getTimestamp(),
				report.getUrl(), String.valueOf(report.getDuration()),
				report.getNetworkType(), report.getContentType(),
				String.valueOf(report.getStatusCode()), report.getAppData(),
				String.valueOf(report.getBytesSent()), "-",
				String.valueOf(report.getBytesReceived()));
	}

}
