package cn.brinevio.oa.app.api;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.c.a.m;
import com.c.a.p;
import com.c.a.s;
import com.google.gson.Gson;

import io.teldalio.common.http.Converter;
import io.teldalio.common.http.ListenerClient;
import io.teldalio.common.http.volley.GsonConverter;
import io.teldalio.common.http.volley.VolleyClients;

import java.lang.reflect.Type;

import org.apache.commons.lang3.StringUtils;

public class ApiClient extends VolleyClients {

    private static final ApiClient instance = new ApiClient();
    private com.c.a.d retryPolicy = new com.c.a.d(60 * 1000, 1, 1f);

    // Rethrows every error so a request is never retried
    private final p noRetryPolicy = new p() {

        @Override
        public void a(s volleyError) throws s {
            throw volleyError;
        }

        @Override
        public int b() {
            return 0;
        }

        @Override
        public int a() {
            return 60 * 1000;
        }
    };

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return instance;
    }

    @Override
    protected m getRequestQueue() {
        return RequestQueueHolder.getInstance().getRequestQueue();
    }

    @Override
    protected LruCache<String, Bitmap> getBitmapCache() {
        return BitmapCacheHolder.getCache();
    }

    @Override
    protected Converter getDataConverter() {
        // A new converter is created on each call, but every converter wraps the shared Gson.
        return new WhitespaceTrimmingConverter(GsonHolder.getInstance().getGson());
    }

    @Override
    public ListenerClient newListenerClient() {
        ListenerClient listenerClient = super.newListenerClient();
        // Every listener client shares this single policy instance.
        listenerClient.setRetryPolicy(retryPolicy);
        return listenerClient;
    }

    /**
     * Gives a client whose policy rethrows the first error instead of retrying.
     */
    public ListenerClient newNoRetryClient() {
        ListenerClient listenerClient = super.newListenerClient();
        listenerClient.setRetryPolicy(noRetryPolicy);
        return listenerClient;
    }

    /**
     * Removes all whitespace before parsing, including whitespace inside string values. For
     * example, {"name": "a b"} is parsed as {"name":"ab"}.
     */
    public static class WhitespaceTrimmingConverter extends GsonConverter {

        public WhitespaceTrimmingConverter(Gson gson) {
            super(gson);
        }

        @Override
        public <T> T convertToObject(String jsonString, Type type) {
            return super.convertToObject(StringUtils.deleteWhitespace(jsonString), type);
        }
    }
}
