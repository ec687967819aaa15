/*
 * Base factory for the Volley-backed clients. A subclass supplies the request queue, the JSON
 * converter and the bitmap cache, and each new...Client call builds a fresh client from them; the
 * blocking client also takes getTimeout. Whether clients share a queue depends on whether the
 * subclass returns the same one each time.
 */
package io.teldalio.common.http.volley;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;

import io.teldalio.common.http.BlockingClient;
import io.teldalio.common.http.ClientCreator;
import io.teldalio.common.http.Converter;
import io.teldalio.common.http.FileClient;
import io.teldalio.common.http.FutureClient;
import io.teldalio.common.http.ImageClient;
import io.teldalio.common.http.ListenerClient;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.concurrent.TimeUnit;

public abstract class VolleyClients implements ClientCreator {

    static {
        // Installs a process-wide CookieManager once, when this class loads, unless one is already
        // set. HttpURLConnection-based stacks then keep cookies across requests.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }

    public static final long DEFAULT_TIMEOUT = TimeUnit.MINUTES.toMillis(5);

    /**
     * Override to change how long blocking calls wait. The default is five minutes, expressed in
     * milliseconds.
     */
    protected long getTimeout() {
        return DEFAULT_TIMEOUT;
    }

    @Override
    public BlockingClient newBlockingClient() {
        return new VolleyBlockingClient(getDataConverter(), getRequestQueue(), getTimeout());
    }

    @Override
    public FutureClient newFutureClient() {
        return new VolleyFutureClient(getDataConverter(), getRequestQueue());
    }

    @Override
    public ListenerClient newListenerClient() {
        return new VolleyListenerClient(getDataConverter(), getRequestQueue());
    }

    @Override
    public ImageClient newImageClient() {
        return new VolleyImageClient(getRequestQueue(), getBitmapCache());
    }

    @Override
    public FileClient newFileClient() {
        return new VolleyFileClient(getRequestQueue());
    }

    protected abstract RequestQueue getRequestQueue();

    protected abstract Converter getDataConverter();

    protected abstract LruCache<String, Bitmap> getBitmapCache();
}
