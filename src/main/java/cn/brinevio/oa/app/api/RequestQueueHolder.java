/*
 * Creates, once and at class load, the HTTP stack and Volley request queue that ApiClient sends
 * through. The stack is an HttpClientStack over a SessionManager named "yjt-oa". The queue keeps
 * its cache in a "volley" directory at the external storage root.
 */
package cn.brinevio.oa.app.api;

import android.os.Environment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;

import io.teldalio.common.http.volley.VolleyHelper;

import java.io.File;

public class RequestQueueHolder {

    private static final RequestQueueHolder instance = new RequestQueueHolder();

    public static RequestQueueHolder getInstance() {
        return instance;
    }

    private HttpStack cache;
    private RequestQueue requestQueue;

    private RequestQueueHolder() {
        // Runs in the constructor, so both fields are set before getInstance can return the
        // holder.
        initVolley();
    }

    private void initVolley() {
        SessionManager sessionManager = SessionManager.newInstance("yjt-oa");
        cache = new HttpClientStack(sessionManager);
        requestQueue = VolleyHelper.newRequestQueue(new File(Environment.getExternalStorageDirectory(), "volley"), cache);
    }

    public HttpStack getCache() {
        return cache;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

}
