/*
 * Displays the third-party authorization terms in a WebView; AuthorizeActivity opens it from its
 * clause link. onCreate sets the layout, binds the view and loads the page, then sets the back
 * arrow and title. The page URL is the configured server base followed by a fixed path.
 */
package cn.brinevio.oa.app.dashboardV2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.BaseActivity3;

public class ClauseActivity extends BaseActivity3 {
    @Bind(R.id.webview)
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clause);
        ButterKnife.bind(this);
        loadClauseWebPage();
        showClauseTitle();
    }

    private void loadClauseWebPage() {
        WebSettings wSet = webview.getSettings();
        wSet.setJavaScriptEnabled(true);
        // Caching is off, so each opening fetches the current terms from the server.
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // These named JavaScript bridges are removed before any page loads, so the page's scripts,
        // enabled above, cannot reach objects registered under those names.
        webview.removeJavascriptInterface("searchBoxJavaBridge_");
        webview.removeJavascriptInterface("accessibility");
        webview.removeJavascriptInterface("accessibilityTraversal");
        // The ISV web server's address is a setting (system property isv.server.url)
        String url = System.getProperty("isv.server.url", "http://203.0.113.10:8081/") + "isv/enabling_clause.html";
        webview.loadUrl(url);
    }

    private void showClauseTitle() {
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        setTitle("第三方应用授权服务条款");
    }

    /**
     * NEW_TASK is added only for non-Activity contexts, which have no task to hold the new screen.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ClauseActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onLeftButtonClick() {
        // Goes straight to the base back handling, so the toolbar arrow simply closes the terms
        // page.
        super.onBackPressed();
    }
}
