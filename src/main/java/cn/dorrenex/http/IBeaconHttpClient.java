/*
 * Sends one decrypt request: doRequest turns an HttpData into JSON with Gson, POSTs it to the
 * upload URL through doPost, and parses the reply body into a Response. Failures do not reach the
 * caller as exceptions; they come back as a Response whose result is "connect_timeout" for I/O
 * errors or "failed" otherwise, with info left null. The connection timeout is a static setting
 * shared by every later request.
 */
package cn.dorrenex.http;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.logging.LogManager;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class IBeaconHttpClient {

	public static final String ERR_CONNECT_TIMEOUT = "connect_timeout";

	/**
	 * Default host, used when the beacon.server.url system property is absent.
	 */
	private static final String HOST = "http://beacon.service.example";

	private static final String MODE_UPLOAD_PATH = "/a/beacon/decrypt";

	// 默认10秒的连接超时
	private static int connectionTimeout = 10;

	private static String defaultMessage = "failed";

	private static String convertToJson(Object data) {

		Gson gson = new Gson();
		String json = gson.toJson(data);
		Log.d("Client", json);
		return json;
	}

	private static Response convertToObject(String json) {

		Gson gson = new Gson();

		// Response has no type parameters, so this token amounts to Response.class; an empty body
		// makes Gson return null rather than a Response.
		Type type = new TypeToken<Response>() {
		}.getType();
		return gson.fromJson(json, type);
	}

	/**
	 * Returns null when the entity can't be built or the protocol fails; other I/O exceptions,
	 * timeouts included, propagate to doRequest.
	 */
	private static HttpResponse doPost(String json) throws ConnectTimeoutException, SocketTimeoutException, IOException {

		HttpPost httpPost = new HttpPost(getUploadUrl());
		try {
			StringEntity de = new StringEntity(json);
			httpPost.setHeader("Content-Type", "application/json");
			httpPost.setEntity(de);

			// A new client per call; only the connection timeout is set here, so reading the reply
			// uses the client's default socket timeout.
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connectionTimeout * 1000);

			return httpClient.execute(httpPost);
		} catch (UnsupportedEncodingException e) {
			ThrowableExtension.printStackTrace(e);
		} catch (ClientProtocolException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return null;
	}

	public static Response doRequest(HttpData data) {
		try {
			HttpResponse hr = doPost(convertToJson(data));
			// Null means doPost swallowed an encoding or protocol error.
			if (hr == null) {
				return getDefaultResponse(defaultMessage);
			}

			HttpEntity entity = hr.getEntity();
			// This inner catch also takes I/O errors while reading the body, so those return
			// "failed", not "connect_timeout".
			try {
				String json = EntityUtils.toString(entity);
				Log.d("Client", json);
				return convertToObject(json);
			} catch (Exception ex) {
				if (LogManager.isVerboseLoggingEnabled()) {
					Log.w("Client", "HttpEntity convert failed!", ex);
				}
			}
		} catch (ConnectTimeoutException ex) {
			ThrowableExtension.printStackTrace(ex);
			return getDefaultResponse(ERR_CONNECT_TIMEOUT);
		} catch (SocketTimeoutException ex) {
			ThrowableExtension.printStackTrace(ex);
			return getDefaultResponse(ERR_CONNECT_TIMEOUT);
		} catch (IOException ex) {
			ThrowableExtension.printStackTrace(ex);
			return getDefaultResponse(ERR_CONNECT_TIMEOUT);
		}
		// Reached only when the inner catch fired, i.e. reading or parsing the body failed.
		return getDefaultResponse(defaultMessage);
	}

	private static Response getDefaultResponse(String result) {
		Response r = new Response();
		r.setResult(result);
		return r;
	}

	/**
	 * Builds a fixed sample payload with one beacon whose distance is NaN.
	 */
	private static HttpData getTestData() {

		HttpData ud = new HttpData();

		CellId cellId = new CellId();
		cellId.setArea_code("4318");
		cellId.setCell_code("18176001");
		cellId.setCell_id("18176001");
		cellId.setCountry_code("460");
		cellId.setMode("NETWORK_TYPE_LTE");
		cellId.setNetwork_code("00");

		ud.setCellid(cellId);
		ud.setIMEI("000000000000001");
		ud.setKey("test-key");
		ud.setMAC("02:00:00:00:00:01");
		ud.setTime("2015-07-30 11:34:28");

		List<BeaconData> beaconData = new ArrayList<BeaconData>();
		BeaconData b = new BeaconData();
		b.setDistance(Double.NaN);
		b.setUumm("01122334-4556-6778-899a-abbccddeeff0-8-1");
		beaconData.add(b);
		ud.setBeacons(beaconData);
		return ud;
	}

	/**
	 * The decrypt server's host comes from the system property beacon.server.url when it is set.
	 */
	private static String getUploadUrl() {
		// The property is read on every request, so a change takes effect on the next call; the
		// path is appended as-is, so a value ending in "/" gives a double slash.
		StringBuilder sb = new StringBuilder(System.getProperty("beacon.server.url", HOST));
		sb.append(MODE_UPLOAD_PATH);
		return sb.toString();
	}

	/**
	 * Value in seconds, applied to every later request.
	 */
	public static void setConnectionTimeout(int connectionTimeout) {
		IBeaconHttpClient.connectionTimeout = connectionTimeout;
	}
}
