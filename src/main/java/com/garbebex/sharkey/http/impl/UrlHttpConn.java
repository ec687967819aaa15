/*
 * Posts a request body with the JDK's HttpURLConnection to the URL chosen by the parent class and
 * returns the reply as one string. The body is written as UTF-8 and the reply is read as UTF-8.
 * The same timeout bounds both connecting and reading. This path never reads the parent's retry
 * count.
 */
package com.garbebex.sharkey.http.impl;

import com.garbebex.sharkey.http2.AbstractHttpBusi;
import com.garbebex.sharkey.network.http.HttpMethod;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 原生http访问实现
 * 
 */
public class UrlHttpConn extends AbstractHttpBusi {

    private final static Logger log = LoggerFactory.getLogger(UrlHttpConn.class.getSimpleName());
    
    @Override
    public String post(String reqStr) throws Throwable {
        InputStream inputStream = null;
        log.debug("http send from UrlHttpConnImpl");
        BufferedReader reader = null;
        DataOutputStream dos = null;
        HttpURLConnection connection = null;
        try {
            URL httpURL = new URL(this.getUrl());
            connection = (HttpURLConnection) httpURL.openConnection();
            connection.setRequestMethod(HttpMethod.POST.name());
            connection.setDoOutput(true);
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            dos = new DataOutputStream(connection.getOutputStream());
            dos.write(reqStr.getBytes("UTF-8"));
            dos.flush();
            // getInputStream throws an IOException for error status codes, so a failed request
            // surfaces as an exception rather than as an empty string.
            inputStream = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line = null;
            // readLine strips line terminators, so a multi-line reply is joined with no
            // separators; e.g. "a\nb" becomes "ab".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            String res = sb.toString();
            return res;
        } finally {
            // Cleanup runs both on success and when an error is thrown; each resource is checked
            // for null because the failure may come before it was opened.
            if (connection != null) {
                connection.disconnect();
            }
            if (dos != null) {
                dos.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (reader != null) {
                reader.close();
            }
        }
    }
}
