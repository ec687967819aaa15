package cn.brinevio.oa.app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import cn.brinevio.oa.app.MainActivity;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.app.prefs.UpdateHelper;
import cn.brinevio.oa.app.joyengine.YellowPageActivity;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * The yellow pages item opens the partner page with a signed address; the workbench checks
 * for an update once for users on the phone white list.
 */
public class YellowPageAndUpdateTest extends DashboardTestCase {

    @Before
    public void newUpdateCheck() {
        UpdateHelper.resetDialogShown();
    }

    @After
    public void noPublishedUpdate() {
        UmengUpdateAgent.publish(null);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void yellowPagesOpenTheSignedPartnerPage() throws Exception {
        MainActivity main = openWorkbench("13800000001", "123456");
        cell(main.getWindow().getDecorView(), "黄页").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        YellowPageActivity page = Robolectric.buildActivity(YellowPageActivity.class, intent).setup().get();

        Uri url = Uri.parse(shadowOf((WebView) page.findViewById(R.id.wv_show)).getLastLoadedUrl());
        assertEquals("y.partner.example", url.getHost());
        assertEquals("13800000001", url.getQueryParameter("userId"));
        assertEquals("yellowpage", url.getQueryParameter("type"));
        // values in key order: channel, time, type, userId
        String values = "" + url.getQueryParameter("time") + "yellowpage" + "13800000001";
        assertEquals(md5(md5(values) + YellowPageActivity.salt), url.getQueryParameter("sign"));
    }

    @Test
    public void whiteListedUserIsOfferedTheNewVersionUntilIgnoringIt() throws Exception {
        server.user(1001).addProperty("inPhoneWhiteList", true);
        UmengUpdateAgent.publish(new UpdateResponse("2.0.0", "修复了已知问题"));
        openWorkbench("13800000001", "123456");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 2.0.0", shadowOf(offer).getTitle().toString());

        offer.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.reset();
        UpdateHelper.resetDialogShown();
        openWorkbench("13800000001", "123456");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void userOutsideTheWhiteListIsNotChecked() throws Exception {
        UmengUpdateAgent.publish(new UpdateResponse("2.0.0", "修复了已知问题"));
        openWorkbench("13800000001", "123456");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
