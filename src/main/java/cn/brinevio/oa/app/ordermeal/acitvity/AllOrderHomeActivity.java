/*
 * Shows the web page listing the user's meal orders, built from the current user's id, customer id
 * and token, with a calendar button that hands control to the page's own script. initParams fills
 * the static user fields that getUrl then reads to build the default address. A caller's
 * "url_string" extra replaces that address, and a "info" extra replaces the session user.
 */
package cn.brinevio.oa.app.ordermeal.acitvity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.api.ApiUrls;
import cn.brinevio.oa.app.base.activity.BaseWebViewActivity;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.ordermeal.bridge.ToastBridge;

public class AllOrderHomeActivity extends BaseWebViewActivity {
    /**
     * Static, so every instance overwrites them, and they stay set after the activity closes.
     */
    public static String userId, custId, yjtToken;
    private static String logTag = "Order";
    public UserInfo mCurrentUserInfo;
    private ToastBridge jsBridge;

    @Override
    public void initParams() {
        super.initParams();
        jsBridge = new ToastBridge(this);
        // The user passed by the caller wins; the session user is used only when the intent
        // carries none, which is the case for launch below.
        mCurrentUserInfo = (UserInfo) this.getIntent().getParcelableExtra("info");
        if (mCurrentUserInfo == null) {
            mCurrentUserInfo = UserSession.getUserInfo(this);
        }
        userId = mCurrentUserInfo.getId() + "";
        custId = mCurrentUserInfo.getCustId();
        yjtToken = mCurrentUserInfo.getYjtToken();
    }

    @Override
    protected String getUrl() {
        String url = this.getIntent().getStringExtra("url_string");
        if (TextUtils.isEmpty(url)) {
            // Drops the last two characters of the base URL before adding the dining path; a base
            // of length 20 keeps its first 18. type=2 is what this screen sends, against type=1
            // for the dishes screen.
            url = ApiUrls.getBaseUrl().substring(0,ApiUrls.getBaseUrl().length() - 2) + "dining/orders.html?custId="
                    + custId + "&userId=" + userId + "&yjtToken="
                    + yjtToken + "&type=2";
        }
        // The isEmpty check is needed because String.replace with an empty target inserts "***"
        // between every character.
        Log.i(logTag, TextUtils.isEmpty(yjtToken) ? url : url.replace(yjtToken, "***"));
        return url;
    }

    @Override
    public Object getJavascriptInterface() {
        return jsBridge;
    }

    @Override
    public String getJavascriptInterfaceName() {
        return "yjtoa";
    }

    @Override
    public void onWebViewClientPageStarted(WebView view, String url, Bitmap favicon) {
        super.onWebViewClientPageStarted(view, url, favicon);
        // Reset on every page start, so the icons hold even after the page navigates.
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        getRightButton().setImageResource(R.drawable.order_calender);
    }

    @Override
    public void onRightButtonClick() {
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        // The argument '2' matches the type=2 sent in the default URL.
        mWebView.loadUrl("javascript:goRight('2')");
    }

    public static void launch(Context packageContext) {
        Intent i = new Intent(packageContext, AllOrderHomeActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(packageContext instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        packageContext.startActivity(i);

    }
}
