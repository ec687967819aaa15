package cn.brinevio.oa.app.base.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.BaseActivity3;

/**
 * 带标题栏的网页界面。子类在initParams里准备参数，getUrl给出地址（initParams之后才调用），
 * getJavascriptInterface给出页面可调用的对象及其名字；页面的标题显示在标题栏
 */
public abstract class BaseWebViewActivity extends BaseActivity3 {

    protected WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_webview);
        mWebView = (WebView) findViewById(R.id.webview);
        initParams();
        Object bridge = getJavascriptInterface();
        if (bridge != null) {
            mWebView.addJavascriptInterface(bridge, getJavascriptInterfaceName());
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                onWebViewClientPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                onWebViewClientPageFinished(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        mWebView.loadUrl(getUrl());
    }

    /**
     * 加载前的准备：默认打开JavaScript
     */
    public void initParams() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
    }

    protected abstract String getUrl();

    /**
     * 页面可调用的对象，没有时为null
     */
    public Object getJavascriptInterface() {
        return null;
    }

    public String getJavascriptInterfaceName() {
        return null;
    }

    public void onWebViewClientPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onWebViewClientPageFinished(WebView view, String url) {
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
