package cn.brinevio.oa.app.attendance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import cn.brinevio.oa.app.AttendanceSession;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.ordermeal.acitvity.AllOrderHomeActivity;
import cn.brinevio.oa.app.ordermeal.acitvity.OrderMealHomeActivity;
import cn.brinevio.oa.app.ordermeal.bridge.ToastBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** The meal ordering pages and their bridge. */
public class OrderMealTest extends ServerTestCase {

    @Test
    public void theDishesPageCarriesTheUserAndItsButtonOpensAllOrders() throws Exception {
        AttendanceSession.logIn("13800000001", "123456");
        String token = UserSession.getUserInfo(org.robolectric.RuntimeEnvironment.getApplication()).getYjtToken();
        String root = server.baseUrl().substring(0, server.baseUrl().length() - 2);

        OrderMealHomeActivity dishes = Robolectric.setupActivity(OrderMealHomeActivity.class);
        WebView web = (WebView) dishes.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(root + "dining/dishes.html?custId=7&userId=1001&yjtToken=" + token + "&type=1", url);
        try (InputStream in = new URL(url).openStream()) {
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertEquals(true, html.contains("<title>订餐</title>"));
        }

        dishes.getRightButton().performClick();
        Intent next = shadowOf(dishes).getNextStartedActivity();
        AllOrderHomeActivity orders = Robolectric.buildActivity(AllOrderHomeActivity.class, next).setup().get();
        ShadowWebView page = shadowOf((WebView) orders.findViewById(R.id.webview));
        assertEquals(root + "dining/orders.html?custId=7&userId=1001&yjtToken=" + token + "&type=2", page.getLastLoadedUrl());
        orders.getRightButton().performClick();
        assertEquals("javascript:goRight('2')", page.getLastLoadedUrl());

        // the page calls the bridge on its own thread
        final ToastBridge bridge = (ToastBridge) page.getJavascriptInterface("yjtoa");
        Thread t = new Thread(() -> bridge.showToast("下单成功"));
        t.start();
        t.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
    }
}
