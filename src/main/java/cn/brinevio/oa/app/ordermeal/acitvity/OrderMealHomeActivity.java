/*
 * Shows the web page for ordering dishes, built from the current user's id, customer id and token.
 * Its right button opens AllOrderHomeActivity, the order list screen. initParams fills the static
 * user fields that getUrl then reads, unless the caller passes "url_string" or "info" extras.
 */
package cn.brinevio.oa.app.ordermeal.acitvity;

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

public class OrderMealHomeActivity extends BaseWebViewActivity {
    /**
     * Static and separate from the same-named fields of AllOrderHomeActivity; each instance
     * overwrites them.
     */
    public static String userId, custId, yjtToken;
    private static String logTag = "Order";
    public UserInfo mCurrentUserInfo;
    private ToastBridge jsBridge;

    @Override
    public void initParams() {
        super.initParams();
        jsBridge = new ToastBridge(this);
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

                 // Same construction as the order list screen, but pointing at dishes.html with
                 // type=1; the base URL loses its last two characters first.
                 url = ApiUrls.getBaseUrl()
                 .substring(0, ApiUrls.getBaseUrl().length() - 2) +
                         "dining/dishes.html?custId=" + custId
                 + "&userId=" + userId + "&yjtToken="
                 + yjtToken + "&type=1";


        }
        // Masks the token before logging; the isEmpty check avoids replace("") padding every
        // character with "***".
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
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        getRightButton().setImageResource(R.drawable.all_order);
    }

    @Override
    public void onRightButtonClick() {
        openAllOrders();
    }

    private void openAllOrders() {
        // launch passes no extras, so the order list screen takes its user from UserSession and
        // builds its own default URL.
        AllOrderHomeActivity.launch(this);
    }
}
