/*
 * Receives one text line, or a signal that reading failed.
 */
package com.cn21.ued.apm.util;

public interface ResponseCallback {

	void onResponse(String response);

	void onFailure();
}
