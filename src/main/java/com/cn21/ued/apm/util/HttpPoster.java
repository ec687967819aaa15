/*
 * Sends a form-encoded POST and returns the response body as one string, or null on any failure.
 * The request goes through the HTTP proxy in UedApplicaionData when a host and port are set. A
 * uedDate response header, when present, is passed to ReportUtils to sync server time before the
 * body is read.
 */
package com.cn21.ued.apm.util;

import com.cn21.ued.apm.report.event.ReportUtils;
import com.cn21.ued.apm.constants.UedApplicaionData;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public final class HttpPoster {
	public static String post(String urlStr, Map<String, Object> elements, int connectTimeout) {
		HttpURLConnection conn = null;
		StringBuffer s3;
		try {
			URL url = new URL(urlStr);
			// A port of -1 means a direct connection even when a host is set.
			if((UedApplicaionData.proxyHost != null)&&(UedApplicaionData.proxyPort != -1)){
				conn = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(UedApplicaionData.proxyHost,UedApplicaionData.proxyPort)));
			}else{
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setConnectTimeout(10000);
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.addRequestProperty("User-Agent", "UEDSprider");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.connect();
			DataOutputStream output = new DataOutputStream(conn.getOutputStream());
			StringBuffer strBuf = new StringBuffer();
			// Builds key=value& pairs. Only values are URL-encoded, so keys must already be
			// form-safe. For example, a value of "x y" under key a gives "a=x+y". Pair order
			// follows the map's iteration order.
			for(Map.Entry<String, Object> item:elements.entrySet()){
			    strBuf.append(item.getKey()).append("=");
			    strBuf.append(URLEncoder.encode(String.valueOf(item.getValue()), "UTF-8")).append("&");
			    if (item.getKey().equals("data"))
			    ;
			}
			// Drops the last &. An empty map sends an empty body.
			if (strBuf.length() > 0)
			    strBuf.deleteCharAt(strBuf.length() - 1);
			// writeBytes writes one byte per char, which fits the ASCII text that URL encoding
			// produces.
			output.writeBytes(strBuf.toString());
			output.flush();
			output.close();
			BufferedReader consoleReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			s3 = new StringBuffer();
			String uedDate = conn.getHeaderField("uedDate");
			if(!CommonUtils.isBlank(uedDate)){
				ReportUtils.syncServerTime(uedDate);
			}

			String answer = "";
			// readLine strips line breaks, so a multi-line body comes back joined without
			// separators.
			while ((answer = consoleReader.readLine()) != null){
				s3.append(answer);
			}
			consoleReader.close();
			conn.disconnect(); // 关闭http连接
			return s3.toString();
		} catch (Exception exception) {

			if(conn!=null){
				conn.disconnect();
			}

			return null;
		}
	}
}
