/*
 * Decorates an Apache ResponseHandler so that each response goes to ReportUtils.instrumentResponse
 * with the request's tracker before the original handler receives it.
 */
package com.cn21.ued.apm.instrumentation.httpclient;

import com.cn21.ued.apm.instrumentation.RequestTracker;
import com.cn21.ued.apm.report.event.ReportUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;

public final class ResponseHandlerWrapper<T> implements ResponseHandler<T> {

	private final ResponseHandler<T> handler;
	private final RequestTracker metrics;

	private ResponseHandlerWrapper(ResponseHandler<T> handler,
			RequestTracker metrics) {
		super();
		this.handler = handler;
		this.metrics = metrics;
	}

	@Override
	public final T handleResponse(HttpResponse response)
			throws ClientProtocolException, IOException {
		// Instrumentation runs first, so it handles the response before the delegate handler runs.
		ReportUtils.instrumentResponse(metrics, response);
		return this.handler.handleResponse(response);
	}

	/**
	 * This is the only way to build the wrapper; the unchecked cast lets a handler of a subtype be
	 * stored as ResponseHandler<T>.
	 */
	public static <T> ResponseHandler<? extends T> wrap(
			ResponseHandler<? extends T> handler, RequestTracker metrics) {
		return new ResponseHandlerWrapper<T>(
				(ResponseHandler<T>) handler, metrics);
	}


}
