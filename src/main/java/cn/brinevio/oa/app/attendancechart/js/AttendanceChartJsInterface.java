/*
 * Methods the attendance-chart page calls through the WebView bridge. They forward title changes
 * and the page level to the hosting activity, show toasts on the main thread, and return the
 * session's token, customer id and user id. The page level is stored in the shared static
 * AttendanceChartConstants.pageType. The activity reads that value when a page finishes loading
 * and when a navigation button is pressed, so the page must call setType before or while each
 * level loads.
 */
package cn.brinevio.oa.app.attendancechart.js;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.attendancechart.activity.AttendanceChartHomeActivity;
import cn.brinevio.oa.app.attendancechart.constants.AttendanceChartConstants;
import cn.brinevio.oa.app.utils.ToastUtils;

public class AttendanceChartJsInterface {

    private Context context;

    private final String interfaceName = "AttendanceChartJsInterface";

    private String title;
    public AttendanceChartJsInterface(Context context) {
        this.context = context;
        this.title = new String();
    }


    /**
     * JS调用(设置页面Title标题方法)
     */
    @JavascriptInterface
    public void setTitle(String title) {
        // Acts only when the context is the chart activity; for any other context the title is
        // dropped.
        if (context instanceof AttendanceChartHomeActivity) {
            ( (AttendanceChartHomeActivity)context).setPageTitle(title);
        }

    }

    /**
     * JS调用(Toast)
     * @param msg
     */
    @JavascriptInterface
    public void showToast(final String msg) {
        // called on the WebView's bridge thread; a toast needs the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(msg);
                // This exact message also closes the chart activity, right after the toast is
                // shown.
                if(TextUtils.equals(msg,"您没有权限查看") && context instanceof AttendanceChartHomeActivity){
                    ((AttendanceChartHomeActivity)context).finish();
                }
            }
        });
    }

    /**
     * 获取yjtToken
     * @return
     */
    @JavascriptInterface
    public String getyjtToken() {
        // Each call reads the current session, so the page always gets the current user's values.
        return UserSession.getUserInfo(context).getYjtToken();
    }

    /**
     * 获取custId
     * @return
     */
    @JavascriptInterface
    public String getLocalCustId() {

        return UserSession.getUserInfo(context).getCustId();
    }

    /**
     * 获取userId
     * @return
     */
    @JavascriptInterface
    public long getUserId(){
        return UserSession.getUserInfo(context).getId();
    }

    /**
     *判断来自哪个页面，H5设置按钮的图标
     * @param type
     */
    @JavascriptInterface
    public void setType(String type){
        // Stored without any check. The activity treats "0" as the top level and "1" to "4" as
        // icon choices, and any other value hides the right button.
        AttendanceChartConstants.pageType = type;
    }


}
