/*
 * Builds and starts a Volley RequestQueue backed by a disk cache in the given directory. It uses
 * the HTTP stack the caller passes, or a platform default when that is null.
 */
package io.teldalio.common.http.volley;

import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class VolleyHelper {

    public static RequestQueue newRequestQueue(File cacheDir, HttpStack stack) {
        if (stack == null) {
            // API level 9 and newer use HttpURLConnection through HurlStack.
            if (Build.VERSION.SDK_INT >= 9) {
                stack = new HurlStack();
            } else {
                // Older platforms fall back to the Apache HTTP client stack.
                stack = new HttpClientStack(AndroidHttpClient.newInstance("volley/0"));
            }
        }

        BasicNetwork network = new BasicNetwork(stack);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
        // Starting the queue spawns the cache and network dispatcher threads; requests added to a
        // queue that was never started stay pending.
        queue.start();

        return queue;
    }

    public static RequestQueue newRequestQueue(File cacheDir) {
        return newRequestQueue(cacheDir, null);
    }
}
