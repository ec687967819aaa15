/*
 * Collects the measurements for one HTTP request and moves through READY, SENT and COMPLETE.
 * Setters compare state ordinals, so the URL and content type freeze once bytes are sent and the
 * other fields freeze once the tracker is complete. buildRecord marks completion, stamps the end
 * time and caches one HttpReportData, so later calls return the same object.
 */
package com.cn21.ued.apm.instrumentation;

import com.cn21.ued.apm.common.UrlUtil;
import com.cn21.ued.apm.data.http.HttpReportData;

public final class RequestTracker {
	enum State2 {
		READY,

		SENT,

		COMPLETE;
	}

	private String traceId;
	private String contentType;
	private long bytesSent;
	private long bytesReceived;
	/**
	 * The start time is taken when the tracker is constructed, so the duration counts from
	 * creation rather than from sending.
	 */
	private long startTime = System.currentTimeMillis();
	private long endTime;
	private String url;
	private HttpReportData record;
	private int statusCode;
	private String appData;
	private String referer;

	private int errorCode;

	private State2 state = State2.READY;
	private String networkType = "unknown";

	public final void setTraceId(String traceId) {
		if (!isComplete()) {
			this.traceId = traceId;
		}
	}

	public final void setContentType(String contentType) {
		if (!hasSent()) {
			this.contentType = contentType;
		}
	}

	public String getContentType() {
		return contentType;
	}

	public void setAppData(String appData) {
		this.appData = appData;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public void setUrl(String url) {
		url = UrlUtil.normalizeUrl(url);
		if (url != null && !hasSent()) {
			this.url = url;
		}
	}

	public String getUrl() {
		return url;
	}

	public boolean hasSent() {
		// Comparing ordinals makes hasSent true in both SENT and COMPLETE.
		return this.state.ordinal() >= State2.SENT.ordinal();
	}

	public boolean isComplete() {
		return this.state.ordinal() >= State2.COMPLETE.ordinal();
	}

	public void setStatusCode(int statusCode) {
		if (!isComplete()) {
			this.statusCode = statusCode;
		}
	}

	public void recordError(int errorCode) {
		if (!isComplete()) {
			this.errorCode = errorCode;
		} else if (record != null) {
			record.setErrorCode(errorCode);
		}
	}

	public void markSent(long bytesSent) {
		if (!isComplete()) {
			this.bytesSent = bytesSent;
			// Setting SENT again is harmless, and COMPLETE is never undone here because of the
			// guard.
			this.state = State2.SENT;
		}
	}

	public void setBytesReceived(long bytesReceived) {
		if (!isComplete()) {
			this.bytesReceived = bytesReceived;
		}
	}

	public HttpReportData buildRecord() {
		if (!isComplete()) {
			this.state = State2.COMPLETE;
			this.endTime = System.currentTimeMillis();
		}

		isComplete();
		if (url == null) {
			// without a URL there is nothing to report
			return null;
		}
		if (record == null) {
			// Duration is in seconds: a start at 1000 ms and an end at 3500 ms gives 2.5.
			this.record = new HttpReportData(url, networkType,
					(endTime - startTime) / 1000.0F, statusCode,
					errorCode, bytesSent, bytesReceived, traceId, contentType,
					appData, referer);
		}

		return this.record;
	}

}
