/*
 * Shows the attendance-chart web page in a WebView and exposes a JS bridge under the name yjtoa.
 * The page reports its current level through the bridge into the static
 * AttendanceChartConstants.pageType. On every page finish that value picks the right-button icon,
 * and the left, right and back buttons forward it to the page's goLeft/goRight scripts. Report
 * downloads started by the WebView go through a private Volley queue that exists only between
 * onStart and onStop. A progress dialog tracks each download, and a finished file is opened as an
 * Excel report. While the activity is started, it also listens for system download-complete
 * broadcasts and adds each finished entry to the system download list.
 */
package cn.brinevio.oa.app.attendancechart.activity;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.Toast;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.api.DownloadRequest;
import cn.brinevio.oa.app.api.RequestQueueHolder;
import cn.brinevio.oa.app.attendancechart.constants.AttendanceChartConstants;
import cn.brinevio.oa.app.attendancechart.js.AttendanceChartJsInterface;
import cn.brinevio.oa.app.base.activity.BaseWebViewActivity;
import cn.brinevio.oa.app.beans.OpenUtils;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.utils.StorageUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.NoCache;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;

public class AttendanceChartHomeActivity extends BaseWebViewActivity implements DialogInterface.OnCancelListener, Response.ErrorListener,
        Response.Listener {
    /**
     * Created in onStart and set to null in onStop, so a download can only be queued while the
     * activity is started.
     */
    RequestQueue requestQueue;
    private AttendanceChartJsInterface jsInterface;
    private ProgressDialog progressDialog;
    private DownloadRequest downloadRequest;
    private String url;

    /**
     * Volley success callback; the delivered response is cast to the saved File.
     */
    @Override
    public void onResponse(Object response) {
        onReportDownloaded((File) response);
    }

    @Override
    public void onStart() {
        super.onStart();

        initRequestQueue();
        // Registered here and unregistered in onStop, so the registration stays balanced across
        // every start/stop cycle.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onStop() {
        super.onStop();
        // After stop, pending requests are no longer dispatched; the next onStart builds a fresh
        // queue.
        requestQueue.stop();
        requestQueue = null;
        unregisterReceiver(downloadReceiver);
    }

    private void initRequestQueue() {
        // NoCache keeps responses out of any disk cache. Whatever RequestQueueHolder's getCache()
        // returns is passed to BasicNetwork as its HTTP stack.
        requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(RequestQueueHolder.getInstance().getCache()));
        requestQueue.start();
    }

    private DownloadManager downloadManager;
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Falls back to 0 when the broadcast carries no id extra.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            Log.e("intent", downloadId + "");
            handleDownloadComplete(downloadId);
        }
    };

    /**
     * 将已完成的下载登记到系统下载列表
     *
     * @param id
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void handleDownloadComplete(long id) {
        String title = "";
        String mediaType = "";
        String path = "";
        long length = 0;
        // The service is looked up on the first completion and reused afterwards.
        if (downloadManager == null) {
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        }
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        Cursor cursor = downloadManager.query(query);
        // An id that matches no row leaves the cursor empty, and nothing is registered.
        if (cursor.moveToFirst()) {
            title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
            cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
            mediaType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
            path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
            length = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            // Adds the finished file to the system download list. It is marked as not
            // media-scannable (false) and shown with a notification (true).
            downloadManager.addCompletedDownload(title, "下载完成", false, mediaType, path, length, true);
        }
    }

    @Override
    public void initParams() {
        super.initParams();
        // a new visit starts on the page's first level until the page says otherwise
        AttendanceChartConstants.pageType = "0";
        jsInterface = new AttendanceChartJsInterface(this);
        getRightButton().setVisibility(View.GONE);
        //下载报表
        mWebView.setDownloadListener(new DownloadStartListener());
        //配置H5缓存
        mWebView.getSettings().setDomStorageEnabled(true);
        // 1024*1024*8 = 8,388,608 bytes, an 8 MiB application cache.
        mWebView.getSettings().setAppCacheMaxSize(1024*1024*8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
    }

    @Override
    protected String getUrl() {
        // An explicit url_string extra wins. Only when it is missing or empty is the default index
        // built, with the session's custId and token as query parameters.
        url = getIntent().getStringExtra("url_string");
        if (TextUtils.isEmpty(url))
            url = "http://test.attendance.example:9090/oa/kq/html/index.html?custId="+getCustId()+"&yjtToken="+getYjtToken();

        return url;
    }

    @Override
    public Object getJavascriptInterface() {
        return jsInterface;
    }

    @Override
    public String getJavascriptInterfaceName() {
        return "yjtoa"; //H5与andoird交互接口
    }

    /**
     * 开始加载
     * @param view
     * @param url
     * @param favicon
     */
    @Override
    public void onWebViewClientPageStarted(WebView view, String url, Bitmap favicon) {
        super.onWebViewClientPageStarted(view, url, favicon);
        getLeftbutton().setImageResource(R.drawable.navigation_back);
    }

    /**
     *加载完成
     * @param view
     * @param url
     */
    @Override
    public void onWebViewClientPageFinished(WebView view, String url) {
        super.onWebViewClientPageFinished(view, url);
        // Keeps the last finished URL, replacing the one getUrl stored.
        this.url = url;
        LogUtils.log("AttendanceChartHomeActivity","url: "+url);
        //显示图标
        if(TextUtils.equals("1", AttendanceChartConstants.pageType)) {
            getRightButton().setImageResource(R.drawable.contact_list_save);
            getRightButton().setVisibility(View.VISIBLE);
        }
        else if(TextUtils.equals("2", AttendanceChartConstants.pageType)) {
            getRightButton().setImageResource(R.drawable.attendance_chart_member);
            getRightButton().setVisibility(View.VISIBLE);
        }
        else if(TextUtils.equals("3", AttendanceChartConstants.pageType)) {
            getRightButton().setImageResource(R.drawable.attendance_chart_member);
            getRightButton().setVisibility(View.VISIBLE);
        }
        else if(TextUtils.equals("4", AttendanceChartConstants.pageType)) {
            getRightButton().setImageResource(R.drawable.attendance_chart_result);
            getRightButton().setVisibility(View.VISIBLE);
        }
        else {
            getRightButton().setVisibility(View.GONE);
        }
    }

    /**
     *左按钮点击事件
     */
    @Override
    public void onLeftButtonClick() {
            // Only the first page level closes the activity; at any deeper level the page handles
            // going back itself.
            if(TextUtils.equals("0", AttendanceChartConstants.pageType)) {
                finish();
            } else {
                //H5对应图标返回事件
                callGoLeft(AttendanceChartConstants.pageType);
            }
    }

    /**
     *右按钮点击事件
     */
    @Override
    public void onRightButtonClick() {
        //H5对应图标点击事件
        callGoRight(AttendanceChartConstants.pageType);
    }

    /**
     *获取yjtToken
     * @return
     */
    private String getYjtToken() {
        return UserSession.getUserInfo(this).getYjtToken();
    }

    /**
     *获取CustId
     * @return
     */
    private String getCustId() {
        return UserSession.getUserInfo(this).getCustId();
    }

    /**
     *JS-->Land(对应设置标题方法)
     *
     * @param title---动态设置标题内容
     */
    public void setPageTitle(final String title){
        // Bridge calls arrive on the WebView's own thread, not the main thread, so the title
        // change is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitle(title);
            }
        });
    }

    /**
     *左箭头执行Js公共方法
     *@param key
     */
    public void callGoLeft(final String key) {
        // Both goLeft and goRight run through loadUrl, which must be called on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
                mWebView.removeJavascriptInterface("accessibility");
                mWebView.removeJavascriptInterface("accessibilityTraversal");

                //执行H5的goLeft方法，参数为key
                mWebView.loadUrl("javascript:goLeft('" + key + "')");
            }
        });
    }

    /**
     *右箭头执行Js公共方法
     *@param key
     */
    public void callGoRight(final String key) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
                mWebView.removeJavascriptInterface("accessibility");
                mWebView.removeJavascriptInterface("accessibilityTraversal");

                // Runs the page's goRight with the current level, leaving the page to decide what
                // the right icon does at that level.
                mWebView.loadUrl("javascript:goRight('" + key + "')");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The hardware back key behaves exactly like the left button, so it leaves the activity
        // only at level "0".
        onLeftButtonClick();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The null check is needed because the dialog exists only after a download has started.
        if (progressDialog != null)
            progressDialog.dismiss();
        // Clearing the field means no download is tracked any more.
        downloadRequest = null;
        Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
    }

    public void onReportDownloaded(File file) {
        // Hides the progress and drops the request before showing the path and opening the file,
        // the same order as the error path.
        if (progressDialog != null)
            progressDialog.dismiss();
        downloadRequest = null;

        Toast.makeText(getApplicationContext(), "报表已下载到：" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        //打开报表
        OpenUtils.openExcelFile(this, file);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only the report progress dialog triggers this; a Volley request that is cancelled
        // delivers neither callback.
        if (progressDialog == dialog)
            downloadRequest.cancel();
    }

    private class DownloadStartListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long length) {
            try {
                // Of the WebView's arguments, only the URL is used; the file goes to StorageUtils'
                // download directory.
                downloadRequest = new DownloadRequest(url, AttendanceChartHomeActivity.this,
                        StorageUtils.getDownloadDir(), AttendanceChartHomeActivity.this);

                // A fixed 30-second timeout (1000*30 = 30,000 ms) applies to each attempt, and the
                // reported retry count stays 0.
                downloadRequest.setRetryPolicy(new RetryPolicy() {
                    @Override
                    public int getCurrentRetryCount() {
                        return 0;
                    }

                    @Override
                    public int getCurrentTimeout() {
                        return 1000 * 30;
                    }

                    @Override
                    public void retry(VolleyError error) throws VolleyError {

                    }
                });

                // If onStop has already set the queue to null, this add throws. The catch below
                // swallows the error, and no dialog is shown.
                requestQueue.add(downloadRequest);

                progressDialog = ProgressDialog
                        .show(AttendanceChartHomeActivity.this, null, "正在下载报表...");
                progressDialog.setOnCancelListener(AttendanceChartHomeActivity.this);
            } catch (Throwable t) {
                ThrowableExtension.printStackTrace(t);
            }
        }

    }
}
