/*
 * Supplies the app's single Volley client, wiring in the shared request queue, the bitmap cache
 * and a Gson converter that trims each response before parsing it. Callers take the instance from
 * getInstance and then ask it for listener clients. newListenerClient gives each client a retrying
 * policy with a 60-second timeout. newNoRetryClient hands every client one shared policy that
 * fails on the first error.
 */
package cn.brinevio.oa.app.api;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import io.teldalio.common.http.Converter;
import io.teldalio.common.http.ListenerClient;
import io.teldalio.common.http.volley.GsonConverter;
import io.teldalio.common.http.volley.VolleyClients;

import java.lang.reflect.Type;

import org.apache.commons.lang3.StringUtils;

public class ApiClient extends VolleyClients {

    /**
     * Built when the class loads; the private constructor keeps this the only instance.
     */
    private static final ApiClient instance = new ApiClient();

    // Rethrows every error so a request is never retried
    private final RetryPolicy noRetryPolicy = new RetryPolicy() {

        @Override
        public void retry(VolleyError volleyError) throws VolleyError {
            throw volleyError;
        }

        @Override
        public int getCurrentRetryCount() {
            // Stays 0 because retry never returns normally, so no attempt is ever counted.
            return 0;
        }

        @Override
        public int getCurrentTimeout() {
            // 60 * 1000 ms is 60 seconds, the same starting timeout as the policy in
            // newListenerClient.
            return 60 * 1000;
        }
    };

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return instance;
    }

    @Override
    protected RequestQueue getRequestQueue() {
        return RequestQueueHolder.getInstance().getRequestQueue();
    }

    @Override
    protected LruCache<String, Bitmap> getBitmapCache() {
        return BitmapCacheHolder.getCache();
    }

    @Override
    protected Converter getDataConverter() {
        // A new converter is made on each call, but each one wraps the same Gson from GsonHolder.
        return new WhitespaceTrimmingConverter(GsonHolder.getInstance().getGson());
    }

    @Override
    public ListenerClient newListenerClient() {
        // With DefaultRetryPolicy(60000, 1, 1f), a request gets one retry, and its timeout grows
        // by timeout times multiplier: 60000 + 60000 * 1 = 120000 ms for the retry.
        ListenerClient listenerClient = super.newListenerClient();
        // Every listener client gets its own policy instance with the same settings.
        listenerClient.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1f));
        return listenerClient;
    }

    public ListenerClient newNoRetryClient() {
        ListenerClient listenerClient = super.newListenerClient();
        // The same policy field is set on every client from this method; it keeps no per-request
        // count, since getCurrentRetryCount always returns 0.
        listenerClient.setRetryPolicy(noRetryPolicy);
        return listenerClient;
    }

    /**
     * Trims the whitespace around the response before parsing; whitespace inside string values is
     * kept.
     */
    public static class WhitespaceTrimmingConverter extends GsonConverter {

        public WhitespaceTrimmingConverter(Gson gson) {
            super(gson);
        }

        @Override
        public <T> T convertToObject(String jsonString, Type type) {
            // StringUtils.trim returns null for a null input, so a null body reaches GsonConverter
            // unchanged.
            return super.convertToObject(StringUtils.trim(jsonString), type);
        }
    }
}
