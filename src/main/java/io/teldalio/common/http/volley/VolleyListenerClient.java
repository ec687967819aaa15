/*
 * Turns ListenerClient calls into Volley ConverterRequests on the shared queue, using the
 * inherited Converter to map request bodies and responses to the given Type. Every public overload
 * funnels into doRequest with a Volley method code, and the overloads without headers pass null.
 * ListenerAdapter bridges Volley's success and error callbacks to the caller's Listener,
 * translating VolleyError through ErrorUtils. An optional RetryPolicy, set at construction or
 * through setRetryPolicy, is applied to each request created after it is set.
 */
package io.teldalio.common.http.volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.Converter;
import io.teldalio.common.http.Listener;
import io.teldalio.common.http.ListenerClient;

import java.lang.reflect.Type;
import java.util.Map;

class VolleyListenerClient extends VolleyClientSupport implements ListenerClient {

	/**
	 * While null, requests keep Volley's default retry policy.
	 */
	private RetryPolicy retryPolicy;

	VolleyListenerClient(Converter converter, RequestQueue queue) {
		super(converter, queue);
	}

	VolleyListenerClient(Converter converter, RequestQueue queue, RetryPolicy retryPolicy) {
		// Delegates to the two-argument constructor, then stores the policy.
		this(converter, queue);
		this.retryPolicy = retryPolicy;
	}

	// method codes: 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 7 PATCH
	private <T> Cancelable doRequest(int method, String url, Map<String, String> headers, Object body, Type type,
			Listener<T> listener) {
		// A single adapter serves as both the success and the error listener of the request.
		final ListenerAdapter<T> adapter = new ListenerAdapter<T>(listener);
		final Request request = new ConverterRequest(method, url, headers, body, adapter, adapter, type, converter);
		// The policy is read when the request is built, so a later setRetryPolicy call leaves
		// already queued requests unchanged.
		if (retryPolicy != null) {
			request.setRetryPolicy(retryPolicy);
		}
		queue.add(request);
		// The Cancelable holds the request, so cancelling it stops delivery through the queue.
		return new Cancelable() {
			@Override
			public boolean cancel() {
				request.cancel();
				// Returns true even if the response has already been delivered.
				return true;
			}
		};
	}

	@Override
	public <T> Cancelable get(String url, Map<String, String> headers, Type type, Listener<T> listener) {
		// Bodiless verbs (GET, DELETE, HEAD) always pass a null body.
		return doRequest(0, url, headers, null, type, listener);
	}

	@Override
	public <T> Cancelable post(String url, Map<String, String> headers, Object body, Type type, Listener<T> listener) {
		return doRequest(1, url, headers, body, type, listener);
	}

	@Override
	public <T> Cancelable delete(String url, Map<String, String> headers, Type type, Listener<T> listener) {
		return doRequest(3, url, headers, null, type, listener);
	}

	@Override
	public <T> Cancelable head(String url, Map<String, String> headers, Type type, Listener<T> listener) {
		return doRequest(4, url, headers, null, type, listener);
	}

	@Override
	public <T> Cancelable put(String url, Map<String, String> headers, Object body, Type type, Listener<T> listener) {
		return doRequest(2, url, headers, body, type, listener);
	}

	@Override
	public <T> Cancelable patch(String url, Map<String, String> headers, Object body, Type type, Listener<T> listener) {
		return doRequest(7, url, headers, body, type, listener);
	}

	@Override
	public <T> Cancelable get(String url, Type type, Listener<T> listener) {
		// Overloads without a headers argument pass null headers to doRequest.
		return doRequest(0, url, null, null, type, listener);
	}

	@Override
	public <T> Cancelable post(String url, Object body, Type type, Listener<T> listener) {
		return doRequest(1, url, null, body, type, listener);
	}

	@Override
	public <T> Cancelable delete(String url, Type type, Listener<T> listener) {
		return doRequest(3, url, null, null, type, listener);
	}

	@Override
	public <T> Cancelable head(String url, Type type, Listener<T> listener) {
		return doRequest(4, url, null, null, type, listener);
	}

	@Override
	public <T> Cancelable put(String url, Object body, Type type, Listener<T> listener) {
		return doRequest(2, url, null, body, type, listener);
	}

	@Override
	public <T> Cancelable patch(String url, Object body, Type type, Listener<T> listener) {
		return doRequest(7, url, null, body, type, listener);
	}

	@Override
	public void setRetryPolicy(RetryPolicy policy) {
		// Takes effect only for requests made after this call.
		retryPolicy = policy;
	}

	/**
	 * Adapts Volley's two callback interfaces to the single Listener the caller supplied.
	 */
	private static class ListenerAdapter<T> implements Response.ErrorListener, Response.Listener<T> {
		private Listener<T> adaptee;

		public ListenerAdapter(Listener<T> adaptee) {
			this.adaptee = adaptee;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// Callers see an InvocationError from ErrorUtils, never the raw VolleyError.
			adaptee.onErrorResponse(ErrorUtils.toInvocationError(error));
		}

		@Override
		public void onResponse(T response) {
			adaptee.onResponse(response);
		}
	}
}
