package cn.brinevio.oa.app.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import cn.brinevio.oa.app.AttendanceSession;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.attendancechart.activity.AttendanceChartHomeActivity;
import cn.brinevio.oa.app.attendancechart.js.AttendanceChartJsInterface;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** The attendance statistics page, its JS bridge and the report download. */
public class AttendanceChartTest extends ServerTestCase {

    private AttendanceChartHomeActivity open() throws Exception {
        AttendanceSession.logIn("13800000001", "123456");
        return Robolectric.setupActivity(AttendanceChartHomeActivity.class);
    }

    @Test
    public void thePageGetsTheSessionAndTheTitleButtonsDriveIt() throws Exception {
        AttendanceChartHomeActivity activity = open();
        WebView web = (WebView) activity.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(web);
        String token = UserSession.getUserInfo(activity).getYjtToken();
        assertEquals("http://test.attendance.example:9090/oa/kq/html/index.html?custId=7&yjtToken=" + token,
                page.getLastLoadedUrl());

        AttendanceChartJsInterface js = (AttendanceChartJsInterface) page.getJavascriptInterface("yjtoa");
        assertEquals(token, js.getyjtToken());
        assertEquals("7", js.getLocalCustId());
        assertEquals(1001, js.getUserId());
        js.setTitle("出勤统计");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("出勤统计", activity.getTitle().toString());

        // a second level of the page: the right button shows and both buttons call the page
        js.setType("2");
        page.getWebViewClient().onPageFinished(web, "http://page/2");
        assertEquals(View.VISIBLE, activity.getRightButton().getVisibility());
        activity.getRightButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:goRight('2')", page.getLastLoadedUrl());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:goLeft('2')", page.getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        js.setType("0");
        page.getWebViewClient().onPageFinished(web, "http://page/0");
        assertEquals(View.GONE, activity.getRightButton().getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // the next visit starts on the first level again
        js.setType("3");
        assertTrue(Robolectric.setupActivity(AttendanceChartHomeActivity.class).getRightButton().getVisibility() == View.GONE);
    }

    @Test
    public void theReportIsDownloadedAndOpenedAsASpreadsheet() throws Exception {
        final AttendanceChartHomeActivity activity = open();
        ShadowWebView page = shadowOf((WebView) activity.findViewById(R.id.webview));
        String url = server.baseUrl() + "attendance/report.xls?custId=7&startDate=2024-05-06&endDate=2024-05-06";
        page.getDownloadListener().onDownloadStart(url, "yjt-oa", "", "application/vnd.ms-excel", 0);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.ms-excel", view.getType());
        File report = new File(Uri.parse(view.getDataString()).getPath());
        assertEquals("report.xls", report.getName());
        String rows = FileUtils.readFileToString(report, StandardCharsets.UTF_8);
        assertTrue(rows, rows.contains("李四\t2024-05-06\t3\t08:52\t18:05\t正常"));
        assertTrue(rows, rows.contains("张三\t2024-05-06\t1\t09:31\t\t迟到"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("报表已下载到："));
    }

    @Test
    public void aToastFromThePageThreadShowsAndNoPermissionClosesThePage() throws Exception {
        AttendanceChartHomeActivity activity = open();
        final AttendanceChartJsInterface js = (AttendanceChartJsInterface)
                shadowOf((WebView) activity.findViewById(R.id.webview)).getJavascriptInterface("yjtoa");
        Thread bridge = new Thread(() -> js.showToast("您没有权限查看"));
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您没有权限查看", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
