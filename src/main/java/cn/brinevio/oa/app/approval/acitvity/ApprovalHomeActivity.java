package cn.brinevio.oa.app.approval.acitvity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.api.ApiUrls;
import cn.brinevio.oa.app.approval.acitvity.preserterinterface.IApprovalWebView;
import cn.brinevio.oa.app.approval.jsinterface.ApprovalJsInterface;
import cn.brinevio.oa.app.approval.presenter.ApprovalPresenter;
import cn.brinevio.oa.app.base.BaseActivity3;

import org.json.JSONObject;

/**
 * 审批网页的宿主：网页通过ApprovalJsInterface（JS对象名approvalInterface）取登录信息、选图片、选联系人、
 * 改标题和显示提交进度；选好的图片（base64）和联系人（JSON）回调网页的getLocalImageCallback和chooseContactsCallback
 */
public class ApprovalHomeActivity extends BaseActivity3 implements IApprovalWebView {

    public static final String EXTRA_URL = "url";
    /**
     * 审批网页在服务器上的相对路径
     */
    public static final String PAGE_PATH = "approvals/page";

    private static final int REQUEST_CAMERA = 11;
    private static final int REQUEST_GALLERY = 12;
    private static final int REQUEST_CONTACTS = 14;
    private static final int RESULT_CONTACTS = 46;

    private WebView webView;
    private ApprovalJsInterface jsInterface;
    private ApprovalPresenter presenter;
    private ProgressDialog commitDialog;
    /**
     * 网页处于"选择更多"或图片详情时，返回键先回到网页的上一状态
     */
    private boolean choosingMore;
    private boolean showingPicture;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_home);
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        webView = (WebView) findViewById(R.id.approval_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        jsInterface = new ApprovalJsInterface(this);
        webView.addJavascriptInterface(jsInterface, "approvalInterface");
        presenter = new ApprovalPresenter(this);
        String url = getIntent().getStringExtra(EXTRA_URL);
        webView.loadUrl(url != null ? url : ApiUrls.buildUrl(PAGE_PATH));
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, ApprovalHomeActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onLeftButtonClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (choosingMore || showingPicture || webView.canGoBack()) {
            choosingMore = false;
            showingPicture = false;
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            presenter.callbackCaremaPhoto(data);
        } else if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
            presenter.callbackPickPhoto(data);
        } else if (requestCode == REQUEST_CONTACTS && resultCode == RESULT_CONTACTS) {
            presenter.callbackContact(data);
        }
    }

    // ---- called by the page through ApprovalJsInterface (on the bridge's thread)

    public void callbackSetTitle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitle(title);
            }
        });
    }

    public void callbackshowChooseMore() {
        choosingMore = true;
    }

    public void callbackLeaveChooseMore() {
        choosingMore = false;
    }

    public void callbackShowPicture() {
        showingPicture = true;
    }

    public void callbackShowCommitDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (commitDialog == null) {
                    commitDialog = ProgressDialog.show(ApprovalHomeActivity.this, null,
                            getString(R.string.approval_committing));
                }
            }
        });
    }

    public void callbackDismissCommitDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (commitDialog != null) {
                    commitDialog.dismiss();
                    commitDialog = null;
                }
            }
        });
    }

    // ---- IApprovalWebView: answers to the page

    @Override
    public void callbackImage(String imgId, String imgData) {
        callJs("getLocalImageCallback(" + JSONObject.quote(imgId) + "," + JSONObject.quote(imgData) + ")");
    }

    @Override
    public void callbackContactList(String objStr) {
        callJs("chooseContactsCallback(" + objStr + ")");
    }

    @Override
    public String callbackGetImgId() {
        return jsInterface.getImgId();
    }

    private void callJs(final String script) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + script);
            }
        });
    }
}
