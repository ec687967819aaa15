/*
 * Static hooks that take an HttpURLConnection and return it wrapped for monitoring. HTTPS
 * connections get HttpsConnectionWrapper, other non-null connections get HttpConnectionWrapper,
 * and null stays null; all three methods use this same logic.
 */
package com.cn21.ued.apm.instrumentation;

import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

public class OkHttpInstrumentation {
	public static HttpURLConnection open(
            final HttpURLConnection connection) {
        final HttpURLConnection aConnection;
		// HTTPS is tested first because HttpsURLConnection is itself an HttpURLConnection and
		// would otherwise match the plain branch.
		if (connection instanceof HttpsURLConnection) {
			aConnection = new HttpsConnectionWrapper((HttpsURLConnection) connection);
		} else if (connection != null) {
			aConnection = new HttpConnectionWrapper(connection);
		} else {
			// Null is tested explicitly here, so a null connection is returned as null and is
			// never wrapped.
			aConnection = null;
		}
		return aConnection;
    }

	public static HttpURLConnection openWithProxy(final HttpURLConnection connection) {
		final HttpURLConnection aConnection;
		if (connection instanceof HttpsURLConnection) {
			aConnection = new HttpsConnectionWrapper(
					(HttpsURLConnection) connection);
		} else if (connection != null) {
			aConnection = new HttpConnectionWrapper(connection);
		} else {
			aConnection = null;
		}
		return aConnection;
	}
	
	public static HttpURLConnection urlFactoryOpen(final HttpURLConnection connection) {
        final HttpURLConnection aConnection;
		if (connection instanceof HttpsURLConnection) {
			aConnection = new HttpsConnectionWrapper(
					(HttpsURLConnection) connection);
		} else if (connection != null) {
			aConnection = new HttpConnectionWrapper(connection);
		} else {
			aConnection = null;
		}
		return aConnection;
    }
}
