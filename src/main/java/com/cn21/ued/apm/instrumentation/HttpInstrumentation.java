/*
 * Static hooks that replace direct URLConnection opening and Apache HttpClient execute calls so
 * that each request is measured and reported. The connection hooks swap an HTTP or HTTPS
 * connection for a wrapper of the matching type. Every execute overload builds a fresh
 * RequestTracker and stores the client's connection timeout and the request method on it. It then
 * instruments the request, and either the response or the response handler, through ReportUtils or
 * ResponseHandlerWrapper, and delegates to the real client. When the client throws an IOException,
 * httpClientError sends a report through UEDAgent, and then the same exception is rethrown, so
 * callers see the client's normal behaviour apart from the report.
 */
package com.cn21.ued.apm.instrumentation;

import com.cn21.ued.apm.data.http.HttpReportData;
import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.instrumentation.httpclient.ResponseHandlerWrapper;
import com.cn21.ued.apm.report.event.ReportUtils;
import com.cn21.ued.apm.util.UEDAgent;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

/**
 * Every member is static and the class holds no state of its own, so the tracking for each call
 * lives only in the RequestTracker that the call creates.
 */
public final class HttpInstrumentation {
    
    public static java.net.URLConnection openConnection(
            final java.net.URLConnection connection) {
        final java.net.URLConnection aConnection;
        // The HTTPS test must come first. HttpsURLConnection extends HttpURLConnection, so testing
        // for HTTP first would give HTTPS connections the plain wrapper and lose their HTTPS type.
        if (connection instanceof HttpsURLConnection) {
            aConnection = new HttpsConnectionWrapper((HttpsURLConnection) connection);
        } else if (connection instanceof HttpURLConnection) {
            aConnection = new HttpConnectionWrapper((HttpURLConnection) connection);
        } else {
            // Non-HTTP connections pass through unwrapped. A null argument fails both instanceof
            // tests, so the method returns null.
            aConnection = connection;
        }
        return aConnection;
    }
    
    /**
     * Uses the same branches and wrappers as openConnection. The method reads no proxy setting
     * itself.
     */
    public static java.net.URLConnection openConnectionWithProxy(
            final java.net.URLConnection connection) {
        final java.net.URLConnection aConnection;
        if (connection instanceof HttpsURLConnection) {
            aConnection = new HttpsConnectionWrapper((HttpsURLConnection) connection);
        } else if (connection instanceof HttpURLConnection) {
            aConnection = new HttpConnectionWrapper((HttpURLConnection) connection);
        } else {
            aConnection = connection;
        }
        return aConnection;
    }

	/**
	 * The request is instrumented before it is sent, and the caller gets back the response
	 * returned by ReportUtils.instrumentResponse instead of the client's own object.
	 */
	public static HttpResponse execute(final HttpClient httpClient,
			final HttpHost target, final HttpRequest request,
			final HttpContext context) throws IOException {
		final RequestTracker requestTracker = new RequestTracker();
		// The client's http.connection.timeout parameter, read with a default of 0 when unset, is
		// stored in the tracker's referer field. A value of 0 gives "-", while a 15000 ms timeout
		// gives "15000".
		if (httpClient.getParams().getIntParameter("http.connection.timeout",
				0) == 0) {
			requestTracker.setReferer("-");
		} else {
			requestTracker.setReferer(String.valueOf(httpClient.getParams()
					.getIntParameter("http.connection.timeout", 0)));
		}
		// The HTTP method name, for example GET or POST, is stored in the tracker's content-type
		// field.
		requestTracker.setContentType(request.getRequestLine().getMethod());

		try {
			final HttpRequest newRequest = wrapRequest(target, request,
					requestTracker);
			final HttpResponse response = httpClient.execute(target, newRequest,
					context);
			return wrapResponse(response, requestTracker);
		} catch (final IOException e) {
			// The report is sent first, and then the same exception object is rethrown, so the
			// caller's error handling is unaffected.
			httpClientError(requestTracker, e);
			throw e;
		}
	}

	/**
	 * This is the handler variant. No response is wrapped here; instead the caller's
	 * ResponseHandler is wrapped together with the tracker, and the handler's result is returned
	 * as is.
	 */
	public static <T> T execute(final HttpClient httpClient,
			final HttpHost target, final HttpRequest request,
			final ResponseHandler<? extends T> responseHandler,
			final HttpContext context) throws IOException,
			ClientProtocolException {
		final RequestTracker requestTracker = new RequestTracker();
		if (httpClient.getParams().getIntParameter("http.connection.timeout",
				0) == 0) {
			requestTracker.setReferer("-");
		} else {
			requestTracker.setReferer(String.valueOf(httpClient.getParams()
					.getIntParameter("http.connection.timeout", 0)));
		}
		requestTracker.setContentType(request.getRequestLine().getMethod());

		try {
			final HttpRequest newRequest = wrapRequest(target, request,
					requestTracker);
			final ResponseHandler<? extends T> newResponseHandler = wrapHandler(
					responseHandler, requestTracker);
			return httpClient
					.execute(target, newRequest, newResponseHandler, context);
		} catch (final ClientProtocolException e) {
			// ClientProtocolException is a subclass of IOException, so its clause must come before
			// the IOException clause. Both clauses report and rethrow in the same way.
			httpClientError(requestTracker, e);
			throw e;
		} catch (final IOException e) {
			httpClientError(requestTracker, e);
			throw e;
		}
	}

	/**
	 * Follows the same flow as the context handler variant, but calls the client overload that
	 * takes no HttpContext.
	 */
	public static <T> T execute(final HttpClient httpClient,
			final HttpHost target, final HttpRequest request,
			final ResponseHandler<? extends T> responseHandler)
			throws IOException, ClientProtocolException {
		final RequestTracker requestTracker = new RequestTracker();
		if (httpClient.getParams().getIntParameter("http.connection.timeout",
				0) == 0) {
			requestTracker.setReferer("-");
		} else {
			requestTracker.setReferer(String.valueOf(httpClient.getParams()
					.getIntParameter("http.connection.timeout", 0)));
		}
		requestTracker.setContentType(request.getRequestLine().getMethod());
		try {
			final HttpRequest newRequest = wrapRequest(target, request,
					requestTracker);
			final ResponseHandler<? extends T> newResponseHandler = wrapHandler(
					responseHandler, requestTracker);
			return httpClient.execute(target, newRequest, newResponseHandler);
		} catch (final ClientProtocolException e) {
			httpClientError(requestTracker, e);
			throw e;
		} catch (final IOException e) {
			httpClientError(requestTracker, e);
			throw e;
		}
	}

	public static HttpResponse execute(final HttpClient httpClient,
			final HttpHost target, final HttpRequest request)
			throws IOException {
		final RequestTracker requestTracker = new RequestTracker();
		if (httpClient.getParams().getIntParameter("http.connection.timeout",
				0) == 0) {
			requestTracker.setReferer("-");
		} else {
			requestTracker.setReferer(String.valueOf(httpClient.getParams()
					.getIntParameter("http.connection.timeout", 0)));
		}
		requestTracker.setContentType(request.getRequestLine().getMethod());

		try {
			final HttpRequest newRequest = wrapRequest(target, request,
					requestTracker);
			final HttpResponse response = httpClient.execute(target, newRequest);
			return wrapResponse(response, requestTracker);
		} catch (final IOException e) {
			httpClientError(requestTracker, e);
			throw e;
		}
	}

	/**
	 * HttpUriRequest overloads carry their target inside the request URI. They therefore use
	 * wrapUriRequest instead of wrapRequest, and no HttpHost is passed.
	 */
	public static HttpResponse execute(final HttpClient httpClient,
			final HttpUriRequest request, final HttpContext context)
			throws IOException {
		final RequestTracker requestTracker = new RequestTracker();
		if (httpClient.getParams().getIntParameter("http.connection.timeout",
				0) == 0) {
			requestTracker.setReferer("-");
		} else {
			requestTracker.setReferer(String.valueOf(httpClient.getParams()
					.getIntParameter("http.connection.timeout", 0)));
		}
		requestTracker.setContentType(request.getRequestLine().getMethod());

		try {
			final HttpUriRequest newRequest = wrapUriRequest(request,
					requestTracker);
			final HttpResponse response = httpClient.execute(newRequest,
					context);
			return wrapResponse(response, requestTracker);
		} catch (final IOException e) {
			httpClientError(requestTracker, e);
			throw e;
		}
	}

	public static <T> T execute(final HttpClient httpClient,
			final HttpUriRequest request,
			final ResponseHandler<? extends T> responseHandler,
			final HttpContext context) throws IOException,
			ClientProtocolException {
		final RequestTracker requestTracker = new RequestTracker();
		if (httpClient.getParams().getIntParameter("http.connection.timeout",
				0) == 0) {
			requestTracker.setReferer("-");
		} else {
			requestTracker.setReferer(String.valueOf(httpClient.getParams()
					.getIntParameter("http.connection.timeout", 0)));
		}
		requestTracker.setContentType(request.getRequestLine().getMethod());

		try {
			final HttpUriRequest newRequest = wrapUriRequest(request,
					requestTracker);
			final ResponseHandler<? extends T> newResponseHandler = wrapHandler(
					responseHandler, requestTracker);
			return httpClient.execute(newRequest, newResponseHandler, context);
		} catch (final ClientProtocolException e) {
			httpClientError(requestTracker, e);
			throw e;
		} catch (final IOException e) {
			httpClientError(requestTracker, e);
			throw e;
		}
	}

	/**
	 * Follows the same flow as the HttpUriRequest handler variant with a context, but calls the
	 * client overload that takes no HttpContext.
	 */
	public static <T> T execute(final HttpClient httpClient,
			final HttpUriRequest request,
			final ResponseHandler<? extends T> responseHandler)
			throws IOException, ClientProtocolException {
		final RequestTracker requestTracker = new RequestTracker();
		if (httpClient.getParams().getIntParameter("http.connection.timeout",
				0) == 0) {
			requestTracker.setReferer("-");
		} else {
			requestTracker.setReferer(String.valueOf(httpClient.getParams()
					.getIntParameter("http.connection.timeout", 0)));
		}
		requestTracker.setContentType(request.getRequestLine().getMethod());
		final String method = request.getRequestLine().getMethod();
		try {
			final HttpUriRequest newRequest = wrapUriRequest(request,
					requestTracker);
			final ResponseHandler<? extends T> newResponseHandler = wrapHandler(
					responseHandler, requestTracker);
			return httpClient.execute(newRequest, newResponseHandler);
		} catch (final ClientProtocolException e) {
			httpClientError(requestTracker, e);
			throw e;
		} catch (final IOException e) {
			httpClientError(requestTracker, e);
			throw e;
		}
	}

	public static HttpResponse execute(final HttpClient httpClient,
			final HttpUriRequest request) throws IOException {
		final RequestTracker requestTracker = new RequestTracker();
		if (httpClient.getParams().getIntParameter("http.connection.timeout",
				0) == 0) {
			requestTracker.setReferer("-");
		} else {
			requestTracker.setReferer(String.valueOf(httpClient.getParams()
					.getIntParameter("http.connection.timeout", 0)));
		}
		requestTracker.setContentType(request.getRequestLine().getMethod());

		try {
			final HttpUriRequest newRequest = wrapUriRequest(request,
					requestTracker);
			final HttpResponse response = httpClient.execute(newRequest);
			return wrapResponse(response, requestTracker);
		} catch (final IOException e) {
			httpClientError(requestTracker, e);
			throw e;
		}
	}

	/**
	 * Sends one failure report for a tracker that is not yet complete; when isComplete() is true,
	 * nothing is sent. ReportUtils marks the tracker with the exception before buildRecord runs,
	 * so the built HttpReportData carries the error fields.
	 */
	private static void httpClientError(final RequestTracker requestTracker,
			final Exception exception) {
		if (!requestTracker.isComplete()) {
			ReportUtils.setErrorStatus(requestTracker, exception);
			final HttpReportData httpData = requestTracker.buildRecord();
			// Numeric record fields are converted to strings with String.valueOf, so a status code
			// of 0 is sent as "0". The exception's toString() is passed alongside the record
			// fields, which gives its class name plus its message.
			UEDAgent.httpReport( UedApplicaionData.context,
					httpData.getTimestamp(),
					httpData.getUrl(),
					String.valueOf(httpData.getStatusCode()),
					httpData.getContentType(),
					httpData.getReferer(),
					String.valueOf(httpData.getErrorCode()),
					httpData.getSpeed(),
					String.valueOf(httpData.getDuration()),
					exception.toString(),
					String.valueOf(httpData.getBytesReceived()));
		}
	}

	/**
	 * Each of the four wrap helpers only delegates. This keeps the execute overloads free of the
	 * ReportUtils and ResponseHandlerWrapper call signatures.
	 */
	private static HttpUriRequest wrapUriRequest(
			final HttpUriRequest request, final RequestTracker requestTracker) {
		return ReportUtils.instrumentUriRequest(requestTracker, request);
	}

	private static HttpRequest wrapRequest(final HttpHost httpHost,
			final HttpRequest request, final RequestTracker requestTracker) {
		return ReportUtils.instrumentRequest(requestTracker, httpHost, request);
	}

	private static HttpResponse wrapResponse(final HttpResponse response,
			final RequestTracker requestTracker) {
		return ReportUtils.instrumentResponse(requestTracker, response);
	}

	/**
	 * The generic type is kept, so the wrapped handler can be passed back to HttpClient.execute
	 * with the caller's result type T.
	 */
	private static <T> ResponseHandler<? extends T> wrapHandler(
			final ResponseHandler<? extends T> handler,
			final RequestTracker requestTracker) {
		return ResponseHandlerWrapper.wrap(handler, requestTracker);
	}

}
