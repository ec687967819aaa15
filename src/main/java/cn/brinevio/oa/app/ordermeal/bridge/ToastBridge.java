package cn.brinevio.oa.app.ordermeal.bridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import cn.brinevio.oa.app.utils.ToastUtils;

public class ToastBridge {

    private Context context;

    public ToastBridge(Context context) {
        this.context = context;
    }

    /**
     * This is exposed to page JavaScript. It passes the text to ToastUtils.showToast and returns
     * nothing.
     */
    @JavascriptInterface
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

}
