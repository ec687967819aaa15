package cn.brinevio.oa.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.StartTest;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.UpdateInfo;
import cn.brinevio.oa.app.notifications.ReadOrUnReadActivity;
import cn.brinevio.oa.app.permission.PermissionManager;
import cn.brinevio.oa.app.platlogin.IsvPlatLoginActivity;
import cn.brinevio.oa.app.platlogin.PlatLoginActivity;
import cn.brinevio.oa.app.version.VersionApi;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Notice readers, QR and platform login, version check and permissions. */
public class PlatformAndNoticeTest extends ServerTestCase {

    private static Intent started() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private String state(String list, String key, String value) {
        for (com.google.gson.JsonElement e : server.db.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject().get("state").getAsString();
            }
        }
        return null;
    }

    @Test
    public void readersOfANoticeArePagedFifteenAtATime() throws Exception {
        StartTest.logIn("13800000001", "123456");
        ReadOrUnReadActivity.start(RuntimeEnvironment.getApplication(), 0, 501);
        ReadOrUnReadActivity read = Robolectric.buildActivity(ReadOrUnReadActivity.class, started()).setup().get();
        final PullToRefreshListView list = (PullToRefreshListView) read.findViewById(R.id.prlv_showdata);
        assertEquals("已读人员", read.getTitle().toString());
        waitFor(() -> !list.getHeaderView().isRefreshing());
        final int headers = list.getHeaderViewsCount();
        assertEquals(15, list.getAdapter().getCount() - headers - list.getFooterViewsCount());
        View row = list.getAdapter().getView(headers, null, list);
        assertEquals("王一", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        read.onLoadMore();
        waitFor(() -> list.getAdapter().getCount() - headers - list.getFooterViewsCount() == 17);
        read.onLoadMore();
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));

        ReadOrUnReadActivity.start(RuntimeEnvironment.getApplication(), 1, 501);
        ReadOrUnReadActivity unread = Robolectric.buildActivity(ReadOrUnReadActivity.class, started()).setup().get();
        final ListView unreadList = (ListView) unread.findViewById(R.id.prlv_showdata);
        waitFor(() -> unreadList.getAdapter().getCount() - unreadList.getHeaderViewsCount() - unreadList.getFooterViewsCount() == 3);
        assertEquals("未读人员", unread.getTitle().toString());
    }

    @Test
    public void qrLoginIsConfirmedOnceAndAnExpiredCodeShowsTheServerMessage() throws Exception {
        StartTest.logIn("13800000001", "123456");
        PlatLoginActivity.startWithUid(RuntimeEnvironment.getApplication(), "qr-web-1");
        final PlatLoginActivity confirm = Robolectric.buildActivity(PlatLoginActivity.class, started()).setup().get();
        confirm.findViewById(R.id.tv_agree).performClick();
        waitFor(confirm::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("confirmed", state("qrLogins", "uid", "qr-web-1"));

        PlatLoginActivity.startWithUid(RuntimeEnvironment.getApplication(), "qr-web-used");
        final PlatLoginActivity used = Robolectric.buildActivity(PlatLoginActivity.class, started()).setup().get();
        used.findViewById(R.id.tv_agree).performClick();
        waitFor(() -> used.findViewById(R.id.tv_agree).getVisibility() == View.GONE);
        assertEquals("二维码已失效，请刷新后重新扫描",
                ((TextView) used.findViewById(R.id.tv_remind_message)).getText().toString());
        assertFalse(used.isFinishing());
    }

    @Test
    public void cancellingAQrLoginTellsTheServerAndClosesAndIsvLoginIsApproved() throws Exception {
        StartTest.logIn("13800000001", "123456");
        server.db.getAsJsonArray("qrLogins").get(0).getAsJsonObject().addProperty("state", "waiting");
        PlatLoginActivity.startWithUid(RuntimeEnvironment.getApplication(), "qr-web-1");
        PlatLoginActivity cancel = Robolectric.buildActivity(PlatLoginActivity.class, started()).setup().get();
        cancel.findViewById(R.id.tv_cancel).performClick();
        assertTrue(cancel.isFinishing());
        waitFor(() -> "cancelled".equals(state("qrLogins", "uid", "qr-web-1")));

        Intent isv = new Intent(RuntimeEnvironment.getApplication(), IsvPlatLoginActivity.class).putExtra("token", "isv-token-1");
        IsvPlatLoginActivity approve = Robolectric.buildActivity(IsvPlatLoginActivity.class, isv).setup().get();
        approve.findViewById(R.id.tv_agree).performClick();
        waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("confirmed", state("isvLogins", "token", "isv-token-1"));
        assertTrue(approve.isFinishing());
    }

    @Test
    public void versionCheckAnswersTheNewerVersionOnly() throws Exception {
        final List<Response<UpdateInfo>> answers = new ArrayList<Response<UpdateInfo>>();
        Listener<Response<UpdateInfo>> listener = new Listener<Response<UpdateInfo>>() {
            @Override
            public void onResponse(Response<UpdateInfo> response) {
                answers.add(response);
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                throw new AssertionError(error);
            }
        };
        VersionApi.requestVersionInfo(listener, "3", 1);
        waitFor(() -> answers.size() == 1);
        assertEquals(0, answers.get(0).getCode());
        assertEquals(5, answers.get(0).getPayload().getVersionCode());
        assertEquals("1.4.0", answers.get(0).getPayload().getVersionName());

        VersionApi.requestVersionInfo(listener, "5", 1);
        waitFor(() -> answers.size() == 2);
        assertEquals(3001, answers.get(1).getCode());
    }

    @Test
    public void permissionsFollowTheCodesOfTheSignedInUser() throws Exception {
        StartTest.logIn("13800000001", "123456");
        Map<Long, List<Long>> codes = new HashMap<Long, List<Long>>();
        codes.put(340401L, Arrays.asList(34040101L));
        PermissionManager.getInstance().setCodes(codes);
        assertTrue(PermissionManager.getInstance().hasPermission(340401L));
        assertFalse(PermissionManager.getInstance().hasPermission(390101L));
        assertTrue(PermissionManager.getInstance().hasGroupOnePermission());
        assertFalse(PermissionManager.getInstance().hasGroupTwoPermission());
        View delete = new View(RuntimeEnvironment.getApplication());
        PermissionManager.getInstance().setViewVisibility(390101L, delete);
        assertEquals(View.GONE, delete.getVisibility());
    }
}
