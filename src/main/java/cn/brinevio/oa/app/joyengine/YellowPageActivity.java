/*
 * Shows a web page in a WebView. The page is loaded from a URL carrying the user's phone, a page
 * type, a Unix time in seconds and a double-MD5 sign. onCreate sets the layout, finds the WebView,
 * configures and loads it, and then attaches the key listener. Both the title-bar left button and
 * the hardware Back key step back through WebView history first. The client keeps followed links
 * inside the same WebView.
 */
package cn.brinevio.oa.app.joyengine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.base.BaseActivity3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 黄页
 */
public class YellowPageActivity extends BaseActivity3 implements  View.OnKeyListener  {
    /**
     * Appended to the inner hex digest before the outer hash in buildUrl. It is public and static,
     * so other code can set it before the page is built.
     */
    public static String salt = "";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardpack);


        // Must run before setupWebView, which dereferences webView.
        initViews();
        setupWebView();
        bindKeyListener();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.wv_show);
    }

    private void setupWebView() {
        // 填写返回按钮
        getLeftbutton().setImageResource(R.drawable.navigation_back);

        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Interfaces registered under these names are removed before the first load and again
        // before every navigation handled by the client below.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.loadUrl(buildUrl());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.removeJavascriptInterface("searchBoxJavaBridge_");
                view.removeJavascriptInterface("accessibility");
                view.removeJavascriptInterface("accessibilityTraversal");
                view.loadUrl(url);

                // Returning true after loading the URL here keeps every followed link inside this
                // WebView.
                return true;
            }
        });
    }

    private void bindKeyListener() {
        webView.setOnKeyListener(this);
    }

    private String buildUrl() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("channel", "");
        // String concatenation turns a null phone into the text "null".
        param.put("userId", "" + UserSession.getUserInfo(YellowPageActivity.this).getPhone());
        param.put("type", "yellowpage");
        // Seconds, not milliseconds: for example, 1000000000000 ms becomes "1000000000".
        param.put("time", Long.toString(System.currentTimeMillis() / 1000));

        // Sorted keys are channel, time, type, userId, so their values are concatenated in that
        // order. The result is lowercased, MD5-hexed, salted and MD5-hexed again. The sign is
        // added after this, so it is not part of the signed string.
        List<String> keys = new ArrayList<String>(param.keySet());
        Collections.sort(keys);

        StringBuffer sb = new StringBuffer();
        for (String key : keys) {
            sb.append(param.get(key));
        }

        param.put("sign", DigestUtil.toHex(DigestUtil.toHex(sb.toString().toLowerCase()) + salt));

        // Query order follows HashMap iteration, not the sorted order used for signing.
        String url = UrlBuilder.buildUrl("http://y.partner.example/wcard/index.php/site/from", param);
        Log.d("KEY", url);

        return url;
    }

    @Override
    public void onLeftButtonClick() {
        // Steps back in page history while any remains; otherwise the press is handled as the
        // activity's Back.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean rs = false;

        // Only the key-down of Back is consumed, and only while the page has history. Returning
        // false lets the activity handle Back normally.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                && webView.canGoBack()) {
            // 让WebView支持回退功能

            webView.goBack();

            rs = true;
        }

        return rs;
    }

    public static void start(Context context) {
        Intent i = new Intent(context, YellowPageActivity.class);

        // Starting an activity from a non-Activity context, such as an application or service,
        // requires a new task.
        if (!(context instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(i);
    }
}
