package cn.brinevio.oa.app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.brinevio.oa.app.MainActivity;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.openplatform.activity.OpenPlatFormActivity;
import cn.brinevio.oa.app.openplatform.activity.OpenPlatFormTestActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

/**
 * An H5 item of the workbench opens the open-platform container; the page's yy:// messages
 * go through the dispatcher's checks to every handler, and the answers come back to the page.
 */
public class OpenPlatformTest extends DashboardTestCase {

    private static final String REPLY = "javascript:JsBridge._handleMessageFromNative(";
    private int sequence;

    private OpenPlatFormActivity openH5() throws Exception {
        MainActivity main = openWorkbench("13800000001", "123456");
        cell(main.getWindow().getDecorView(), "企业公告").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(OpenPlatFormActivity.class, intent).setup().get();
    }

    private static WebView webView(Activity activity) {
        return (WebView) activity.findViewById(R.id.webview);
    }

    /** The page announces a message, the app fetches it and the page sends its content. */
    private String send(Activity activity, String function, String signature, Object data) throws Exception {
        WebView webView = webView(activity);
        String callbackId = "cb_" + (++sequence);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "yy://new_message/" + callbackId);
        assertEquals("javascript:JsBridge._fetchQueue(\"" + callbackId + "\")", shadowOf(webView).getLastLoadedUrl());
        JsonObject message = new JsonObject();
        message.addProperty("function", function);
        message.addProperty("signature", signature);
        message.addProperty("callbackId", callbackId);
        message.add("data", data == null ? null : JsonParser.parseString(String.valueOf(data)));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "yy://message_content/" + URLEncoder.encode(message.toString(), "UTF-8"));
        return callbackId;
    }

    /** The page's last answer, once it is the one for this callback. */
    private static JsonObject reply(Activity activity, String callbackId) throws Exception {
        WebView webView = webView(activity);
        final JsonObject[] found = new JsonObject[1];
        waitFor(() -> {
            String url = shadowOf(webView).getLastLoadedUrl();
            if (url != null && url.startsWith(REPLY)) {
                JsonObject response = JsonParser.parseString(url.substring(REPLY.length(), url.length() - 1)).getAsJsonObject();
                if (response.has("callbackId") && callbackId.equals(response.get("callbackId").getAsString())) {
                    found[0] = response;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static int errorCode(JsonObject reply) {
        assertEquals("failure", reply.get("status").getAsString());
        return reply.getAsJsonObject("data").get("errorCode").getAsInt();
    }

    private JsonObject configure(Activity activity, String... apis) throws Exception {
        JsonObject config = new JsonObject();
        config.addProperty("signature", "sig-1");
        JsonArray list = new JsonArray();
        for (String api : apis) {
            list.add(api);
        }
        config.add("jsApiList", list);
        return reply(activity, send(activity, "config", null, config));
    }

    @Test
    public void h5ItemOpensThePageAndTheDispatcherChecksEveryCall() throws Exception {
        OpenPlatFormActivity h5 = openH5();
        assertEquals("https://h5.example/notice/index.html?corpId=7", shadowOf(webView(h5)).getLastLoadedUrl());
        assertEquals("企业公告", h5.getTitle().toString());

        assertEquals("success", configure(h5, "device.notification.toast", "runtime.permission.check").get("status").getAsString());

        JsonObject toast = reply(h5, send(h5, "device.notification.toast", "sig-1", "{type: 0, content: '你好'}"));
        assertEquals("success", toast.get("status").getAsString());
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        assertEquals(1, errorCode(reply(h5, send(h5, "device.notification.toast", "forged", "{type: 0, content: 'x'}"))));
        assertEquals(3, errorCode(reply(h5, send(h5, "device.unknown.api", "sig-1", "{}"))));
        assertEquals(2, errorCode(reply(h5, send(h5, "device.notification.modal", "sig-1", "{}"))));
        assertEquals(10, errorCode(reply(h5, send(h5, "device.notification.toast", "sig-1", null))));

        JsonObject allowed = reply(h5, send(h5, "runtime.permission.check", "sig-1",
                "['device.notification.toast', 'device.notification.modal']")).getAsJsonObject("data");
        assertTrue(allowed.get("device.notification.toast").getAsBoolean());
        assertTrue(!allowed.get("device.notification.modal").getAsBoolean());
    }

    @Test
    public void authCodeComesFromTheServerForTheUser() throws Exception {
        OpenPlatFormActivity h5 = openH5();
        configure(h5, "runtime.permission.requestAuthCode");
        JsonObject reply = reply(h5, send(h5, "runtime.permission.requestAuthCode", "sig-1", "{corpId: '7'}"));
        JsonObject grant = server.db.getAsJsonArray("authCodes").get(0).getAsJsonObject();
        assertEquals(grant.get("code").getAsString(), reply.getAsJsonObject("data").get("code").getAsString());
        assertEquals(1001, grant.get("userId").getAsInt());
    }

    @Test
    public void dialogsAnswerWithTheButtonPressed() throws Exception {
        OpenPlatFormActivity h5 = openH5();
        configure(h5, "device.notification.prompt", "device.notification.comfirm", "device.notification.modal", "tableMsg");

        String prompt = send(h5, "device.notification.prompt", "sig-1", "{title: '提示', message: '备注', buttonLabels: ['确定', '取消']}");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.et_content)).setText("同意");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        JsonObject promptAnswer = reply(h5, prompt).getAsJsonObject("data");
        assertEquals(0, promptAnswer.get("code").getAsInt());
        assertEquals("同意", promptAnswer.get("message").getAsString());

        String confirm = send(h5, "device.notification.comfirm", "sig-1", "{title: '确认', message: '继续吗', buttonLabels: ['继续', '取消']}");
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(1, reply(h5, confirm).getAsJsonObject("data").get("buttonIndex").getAsInt());

        String modal = send(h5, "device.notification.modal", "sig-1", "{title: '浮层', content: '内容', buttonLabels: ['关闭', '查看']}");
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(1, reply(h5, modal).getAsJsonObject("data").get("buttonIndex").getAsInt());

        String table = send(h5, "tableMsg", "sig-1", "{title: '消息', message: '第一行'}");
        assertEquals("success", reply(h5, table).get("status").getAsString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("消息", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(android.view.View.VISIBLE, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
    }

    private static File jpeg(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    @Test
    public void picturesFromTheAlbumReachThePage() throws Exception {
        OpenPlatFormActivity h5 = openH5();
        configure(h5, "device.ability.takePicture", "device.image.getLocalImage");

        String picture = send(h5, "device.ability.takePicture", "sig-1", "{}");
        PopupWindow chooser = shadowOf(app()).getLatestPopupWindow();
        ((Button) chooser.getContentView().findViewById(R.id.btn_pick_photo)).performClick();
        Intent gallery = shadowOf(h5).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File photo = jpeg(new File(app().getCacheDir(), "photo.jpg"));
        shadowOf(h5).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        JsonObject taken = reply(h5, picture);
        assertEquals("success", taken.get("status").getAsString());
        assertTrue(taken.getAsJsonObject("data").get("path").getAsString().length() > 0);

        String image = send(h5, "device.image.getLocalImage", "sig-1", "{}");
        Intent album = shadowOf(h5).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        File picked = jpeg(new File(app().getCacheDir(), "picked.jpg"));
        shadowOf(h5).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        JsonObject chosen = reply(h5, image);
        assertEquals("success", chosen.get("status").getAsString());
        assertTrue(chosen.getAsJsonObject("data").get("path").getAsString().length() > 0);

    }

    @Test
    public void closingThePhotoChoiceAnswersTheFileInputWithNothing() throws Exception {
        OpenPlatFormActivity h5 = openH5();
        WebView webView = webView(h5);
        final Object[] answer = {"none yet"};
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> answer[0] = value, null);
        ((Button) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("none yet", answer[0]);

        shadowOf(h5).receiveResult(shadowOf(h5).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(null, answer[0]);
        answer[0] = "none yet";
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> answer[0] = value, null);
        shadowOf(app()).getLatestPopupWindow().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, answer[0]);
    }

    @Test
    public void locationAnswersTheLastKnownFix() throws Exception {
        OpenPlatFormActivity h5 = openH5();
        configure(h5, "device.geolocation.get");
        assertEquals(20, errorCode(reply(h5, send(h5, "device.geolocation.get", "sig-1", "{}"))));

        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.12);
        fix.setLongitude(113.32);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        JsonObject where = reply(h5, send(h5, "device.geolocation.get", "sig-1", "{}")).getAsJsonObject("data");
        assertEquals(23.12, where.get("latitude").getAsDouble(), 1e-9);
        assertEquals(113.32, where.get("longitude").getAsDouble(), 1e-9);
    }

    @Test
    public void testPageLoadsTheBundledBridgePage() {
        OpenPlatFormTestActivity page = Robolectric.setupActivity(OpenPlatFormTestActivity.class);
        assertEquals("file:///android_asset/jsbridge.html", shadowOf(webView(page)).getLastLoadedUrl());
    }
}
