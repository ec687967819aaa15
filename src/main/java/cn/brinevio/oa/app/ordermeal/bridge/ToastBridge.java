/*
 * Exposes showToast to JavaScript in a WebView. Each call posts the message to ToastUtils through
 * a new main-looper Handler, and nothing is returned to the page.
 */
package cn.brinevio.oa.app.ordermeal.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import cn.brinevio.oa.app.utils.ToastUtils;

public class ToastBridge {

    private Context context;

    public ToastBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void showToast(final String message) {
        // called on the WebView's bridge thread; a toast needs the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(message);
            }
        });
    }

}
