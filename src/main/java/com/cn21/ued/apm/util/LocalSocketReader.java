/*
 * Runnable that connects to port 8080 on the loopback address, reads one line with a 100 ms read
 * timeout, and passes it to the callback. A connection or read error calls onFailure. If the
 * stream ends before any line arrives, neither callback method runs. The socket is closed in every
 * case.
 */
package com.cn21.ued.apm.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;

final class LocalSocketReader implements Runnable {
	private final ResponseCallback callback;

	LocalSocketReader(ResponseCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		Socket localSocket = null;
		try {
			InetAddress localAddress = InetAddress.getByName("127.0.0.1");
			localSocket = new Socket(localAddress, 8080);
			try {
				localSocket.setSoTimeout(100);
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						localSocket.getInputStream()));

				String result = reader.readLine();
				if ((callback != null) && (result != null)) {
					callback.onResponse(result.toString());
				}
			} catch (IOException e) {
				if (callback != null) {
					callback.onFailure();
				}
			}

		} catch (IOException e) {
			if (callback != null) {
				callback.onFailure();
			}
		} finally {
			if (localSocket != null) {
				try {
					localSocket.close();
				} catch (IOException ioException) {

				}
			}
		}
	}
}
