package cn.brinevio.oa.app.openplatform.handler;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import cn.brinevio.oa.app.openplatform.bean.Message;

/**
 * JsDispatcher 所见的一个 H5 API 处理者
 */
public interface JsHandler {

    /**
     * 处理的 API 名称
     */
    String getFunction();

    void handle(Message message);

    void init(Activity activity, WebView webView);

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
