package cn.brinevio.oa.app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brinevio.oa.app.ContactsSession;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.approval.acitvity.ApprovalAuthorizeActivity;
import cn.brinevio.oa.app.approval.acitvity.ApprovalHomeActivity;
import cn.brinevio.oa.app.approval.acitvity.ApprovalProxyListActivity;
import cn.brinevio.oa.app.approval.acitvity.ApprovalProxySettingActivity;
import cn.brinevio.oa.app.approval.acitvity.ChooseAdminActivity;
import cn.brinevio.oa.app.approval.adapter.ApprovalProxyBindAdapter;
import cn.brinevio.oa.app.approval.jsinterface.ApprovalJsInterface;
import cn.brinevio.oa.app.beans.ContactInfoV2;
import cn.brinevio.oa.app.beans.UserSimpleInfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/**
 * Approval delegates (list, delete, add through the delegate picker), the admin picker
 * and the approval web page's bridge.
 */
public class ApprovalTest extends ServerTestCase {

    private static JsonArray proxies(ServerTestCase test) {
        return ((ApprovalTest) test).server.db.getAsJsonArray("approvalProxies");
    }

    @Test
    public void delegatesAreListedAndDeleted() throws Exception {
        ContactsSession.logIn("13800000001", "123456");
        ApprovalProxyListActivity list = Robolectric.setupActivity(ApprovalProxyListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.prlv_show_list);
        int headers = rows.getHeaderViewsCount();
        waitFor(() -> rows.getAdapter().getCount() - headers - rows.getFooterViewsCount() == 1);
        View row = rows.getAdapter().getView(headers, null, rows);
        assertEquals("李四", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("授权模块：请假、外出", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());

        // tapping the row edits it
        shadowOf(rows).performItemClick(headers);
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(ApprovalAuthorizeActivity.class.getName(), edit.getComponent().getClassName());

        row.findViewById(R.id.iv_delete).performClick();
        waitFor(() -> proxies(this).size() == 0);
        waitFor(() -> rows.getAdapter().getCount() - headers - rows.getFooterViewsCount() == 0);
    }

    @Test
    public void aDelegateIsChosenFromTheContactsAndSaved() throws Exception {
        ContactsSession.logIn("13800000001", "123456");
        ApprovalAuthorizeActivity add = Robolectric.setupActivity(ApprovalAuthorizeActivity.class);
        add.getRightButton().performClick();
        assertEquals("请选择代理人", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.authorize_proxy_user).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        ApprovalProxySettingActivity picker = Robolectric.buildActivity(ApprovalProxySettingActivity.class, pick).setup().get();
        ListView candidates = (ListView) picker.findViewById(R.id.bind_unselected_list);
        waitFor(() -> candidates.getAdapter().getCount() == 3);
        ApprovalProxyBindAdapter adapter = (ApprovalProxyBindAdapter) candidates.getAdapter();
        int zhao = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("赵六".equals(((ContactInfoV2) adapter.getItem(i)).getName())) {
                zhao = i;
            }
        }
        adapter.setSelectedPosition(zhao);
        picker.findViewById(R.id.bind_add).performClick();
        // only one delegate: a second one is refused
        adapter.setSelectedPosition(0);
        picker.findViewById(R.id.bind_add).performClick();
        assertEquals("只能设置一位审批代理人", ShadowToast.getTextOfLatestToast());
        picker.getRightButton().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("赵六", ((TextView) add.findViewById(R.id.authorize_proxy_user)).getText().toString());

        add.getRightButton().performClick();
        assertEquals("请选择授权模块", ShadowToast.getTextOfLatestToast());
        ((CheckBox) add.findViewById(R.id.authorize_type_trip)).setChecked(true);
        ((EditText) add.findViewById(R.id.authorize_start_time)).setText("2026-12-28 09:00:00");
        ((EditText) add.findViewById(R.id.authorize_end_time)).setText("2026-12-27 18:00:00");
        add.getRightButton().performClick();
        waitFor(() -> "结束时间须晚于开始时间".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) add.findViewById(R.id.authorize_end_time)).setText("2026-12-30 18:00:00");
        add.getRightButton().performClick();
        waitFor(add::isFinishing);
        JsonObject saved = proxies(this).get(1).getAsJsonObject();
        assertEquals(1004, saved.get("proxyUserId").getAsLong());
        assertEquals("[2]", saved.get("proxyTypes").toString());
    }

    @Test
    public void theAdminPickerOffersDepartmentAdminsAndReturnsTheChecked() throws Exception {
        ContactsSession.logIn("13800000001", "123456");
        ChooseAdminActivity picker = Robolectric.setupActivity(ChooseAdminActivity.class);
        ListView list = (ListView) picker.findViewById(R.id.prlv_showdata);
        int headers = list.getHeaderViewsCount();
        waitFor(() -> list.getAdapter().getCount() - headers - list.getFooterViewsCount() == 1);
        View row = list.getAdapter().getView(headers, null, list);
        ((CheckBox) row.findViewById(R.id.item_check)).setChecked(true);
        picker.getRightButton().performClick();
        assertEquals(46, shadowOf(picker).getResultCode());
        ArrayList<UserSimpleInfo> chosen = shadowOf(picker).getResultIntent()
                .getParcelableArrayListExtra("contact_list_mulitchoice_result");
        assertEquals("李四", chosen.get(0).getName());
    }

    @Test
    public void theApprovalPageGetsTheSessionPicturesAndContactsThroughItsBridge() throws Exception {
        ContactsSession.logIn("13800000001", "123456");
        ApprovalHomeActivity home = Robolectric.setupActivity(ApprovalHomeActivity.class);
        WebView web = (WebView) home.findViewById(R.id.approval_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/a/approvals/page"));
        ApprovalJsInterface bridge = (ApprovalJsInterface) shadowOf(web).getJavascriptInterface("approvalInterface");
        assertEquals(1001, bridge.getUserId());
        assertEquals("7", bridge.getLocalCustId());
        bridge.setTitle("请假申请");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请假申请", home.getTitle().toString());

        bridge.openCommitProgressDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        bridge.closeCommitProgressDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a picture from the gallery goes back as base64, with the page's image id first
        bridge.getLocalImage("img7");
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chooser).clickOnItem(1);
        Intent gallery = shadowOf(home).getNextStartedActivity();
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:getLocalImageCallback"));
        assertEquals("javascript:getLocalImageCallback(\"img7\",\"AQID\")", shadowOf(web).getLastLoadedUrl());

        // chosen contacts go back as JSON
        bridge.chooseContacts();
        Intent admins = shadowOf(home).getNextStartedActivity();
        assertEquals(ChooseAdminActivity.class.getName(), admins.getComponent().getClassName());
        ArrayList<UserSimpleInfo> chosen = new ArrayList<UserSimpleInfo>();
        chosen.add(new UserSimpleInfo(1002, "李四", "13800000002"));
        shadowOf(home).receiveResult(admins, 46, new Intent().putParcelableArrayListExtra("contact_list_mulitchoice_result", chosen));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:chooseContactsCallback([{\"id\":1002,\"name\":\"李四\""));
    }
}
