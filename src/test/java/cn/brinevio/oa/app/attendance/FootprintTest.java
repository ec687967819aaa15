package cn.brinevio.oa.app.attendance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brinevio.oa.app.AttendanceSession;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.beans.LegworkInNewInfo;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.beans.UserManagerInfo;
import cn.brinevio.oa.app.footprint.activity.FootprintAllSignInActivity;
import cn.brinevio.oa.app.footprint.activity.FootprintMembersActivity;
import cn.brinevio.oa.app.footprint.activity.FootprintSigninDetailActivity;
import cn.brinevio.oa.app.footprint.activity.FootprintSigninDetailMapModeActivity;
import cn.brinevio.oa.app.footprint.activity.FootprintSigninListActivity;
import cn.brinevio.oa.app.footprint.activity.FootprintStatisticsActivity;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Footprint statistics, today's map, the signed / not-signed lists, one user's day, member search. */
public class FootprintTest extends ServerTestCase {

    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /** A sign-in of today, as the sign-in screen would have posted it. */
    private void signIn(long userId, String time, String lat, String lng, String place) {
        JsonObject in = new JsonObject();
        in.addProperty("userId", userId);
        in.addProperty("custId", "7");
        in.addProperty("dutyDate", today);
        in.addProperty("inTime", today + " " + time);
        in.addProperty("positionData", lat + "," + lng);
        in.addProperty("positionDescription", place);
        server.db.getAsJsonArray("legworkIns").add(in);
    }

    private void addMembers(int count) {
        for (int i = 0; i < count; i++) {
            JsonObject user = new JsonObject();
            user.addProperty("id", 3000 + i);
            user.addProperty("phone", "1390000" + (1000 + i));
            user.addProperty("password", "x");
            user.addProperty("name", "员工" + i);
            user.addProperty("custId", "7");
            server.db.getAsJsonArray("users").add(user);
            signIn(3000 + i, "10:" + (10 + i) + ":00", "39.91", "116.40", "北京市东城区东长安街" + i + "号");
        }
    }

    private static BaiduMap map(android.app.Activity activity) {
        return ((MapView) ((android.view.ViewGroup) activity.findViewById(R.id.bmapView)).getChildAt(0)).getMap();
    }

    @Test
    public void theHubOpensTodaysMapWithAMarkerPerSignedMemberAndTheLists() throws Exception {
        signIn(1002, "08:55:00", "39.9152", "116.4039", "北京市东城区故宫");
        signIn(1002, "15:00:00", "39.9042", "116.4074", "北京市东城区王府井");
        AttendanceSession.logIn("13800000001", "123456");
        FootprintStatisticsActivity hub = Robolectric.setupActivity(FootprintStatisticsActivity.class);
        hub.findViewById(R.id.rl_all_sign).performClick();
        Intent all = shadowOf(hub).getNextStartedActivity();
        final FootprintAllSignInActivity summary = Robolectric.buildActivity(FootprintAllSignInActivity.class, all).setup().get();
        final TextView count = (TextView) summary.findViewById(R.id.tv_count);
        waitFor(() -> count.getText().length() > 0);
        assertEquals("已签1人,未签1人", count.getText().toString());
        assertEquals(today + " ", ((TextView) summary.findViewById(R.id.tv_date)).getText().toString());
        BaiduMap map = map(summary);
        assertEquals(1, map.getOverlays().size());
        assertEquals(39.9042, ((Marker) map.getOverlays().get(0)).getPosition().latitude, 1e-9);
        assertEquals(39.9042, map.getTarget().latitude, 1e-9);

        summary.findViewById(R.id.rl_detail).performClick();
        Intent lists = shadowOf(summary).getNextStartedActivity();
        assertEquals(1, lists.getIntExtra("signin_count", 0));
        assertEquals(1, lists.getIntExtra("signout_count", 0));

        // my own day: nothing signed yet
        hub.findViewById(R.id.rl_my_history).performClick();
        Intent mine = shadowOf(hub).getNextStartedActivity();
        assertEquals("1001", mine.getStringExtra("intent_extra_userid"));
        assertEquals(today, mine.getStringExtra("intent_extra_dutydate"));
    }

    @Test
    public void theSignedListPagesOnLoadMoreAndTheOtherTabKeepsThePickedDate() throws Exception {
        addMembers(17);
        AttendanceSession.logIn("13800000001", "123456");
        FootprintSigninListActivity lists = Robolectric.setupActivity(FootprintSigninListActivity.class);
        final PullToRefreshListView signed = (PullToRefreshListView) lists.findViewById(R.id.prlv_showdata);
        final TextView signedTab = (TextView) lists.findViewById(R.id.tv_signin);
        waitFor(() -> signedTab.getText().toString().equals("已签到(17)"));
        assertEquals("未签到(2)", ((TextView) lists.findViewById(R.id.tv_no_signin)).getText().toString());
        assertEquals(15 + 2, signed.getCount());
        signed.getFooterView().getFooterContainer().performClick();
        waitFor(() -> signed.getCount() == 17 + 2);
        assertEquals("员工16", ((LegworkInNewInfo) signed.getItemAtPosition(17)).getUserName());

        // a day picked on the signed tab is the not-signed tab's day too; that tab picks its own
        lists.findViewById(R.id.btn_select_date).performClick();
        pick(2024, 4, 7);
        waitFor(() -> signed.getCount() == 2);
        assertEquals("2024-05-07", lists.getExtra());
        lists.findViewById(R.id.tv_no_signin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final GridView unsigned = (GridView) lists.findViewById(R.id.gridview_not_signin);
        waitFor(() -> unsigned.getCount() == 19);
        assertEquals("2024-05-07 ", ((TextView) unsigned.getRootView().findViewById(R.id.btn_select_date)).getText().toString());
        ((android.view.View) unsigned.getParent()).findViewById(R.id.btn_select_date).performClick();
        pick(2024, 4, 6);
        waitFor(() -> unsigned.getCount() == 17);

        // avatars that fail after each list is left
        for (com.google.gson.JsonElement user : server.db.getAsJsonArray("users")) {
            user.getAsJsonObject().addProperty("avatar", server.baseUrl() + "/no-avatar.png");
        }
        for (int tab : new int[]{R.id.tv_signin, R.id.tv_no_signin}) {
            org.robolectric.android.controller.ActivityController<FootprintSigninListActivity> left =
                    Robolectric.buildActivity(FootprintSigninListActivity.class).setup();
            left.get().findViewById(tab).performClick();
            final int list = tab == R.id.tv_signin ? R.id.prlv_showdata : R.id.gridview_not_signin;
            waitFor(() -> left.get().findViewById(list) != null
                    && ((android.widget.AbsListView) left.get().findViewById(list)).getCount() > 1);
            left.pause().stop().destroy();
            idleWhileAnswersArrive();
        }
    }

    private static void pick(int year, int month, int day) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(dialog).getView()).updateDate(year, month, day);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneDayIsListedNewestFirstAndShownOnTheMapByNumber() throws Exception {
        AttendanceSession.logIn("13800000001", "123456");
        Intent day = new Intent().putExtra("intent_extra_userid", "1002").putExtra("intent_extra_dutydate", "2024-05-06");
        FootprintSigninDetailActivity detail = Robolectric.buildActivity(FootprintSigninDetailActivity.class,
                day.setClass(org.robolectric.RuntimeEnvironment.getApplication(), FootprintSigninDetailActivity.class)).setup().get();
        final ListView list = (ListView) detail.findViewById(R.id.list);
        waitFor(() -> list.getCount() == 3);
        assertEquals("李四", ((TextView) detail.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("2024-05-06 ", ((TextView) detail.findViewById(R.id.btn_select_date)).getText().toString());
        android.view.View first = list.getAdapter().getView(0, null, list);
        assertEquals("05月06日 18:05", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("北京市东城区王府井", ((TextView) first.findViewById(R.id.tv_address)).getText().toString());

        detail.getRightButton().performClick();
        Intent mapIntent = shadowOf(detail).getNextStartedActivity();
        final FootprintSigninDetailMapModeActivity onMap = Robolectric.buildActivity(
                FootprintSigninDetailMapModeActivity.class, mapIntent).setup().get();
        waitFor(() -> map(onMap).getOverlays().size() == 3);
        assertEquals(39.9087, ((Marker) map(onMap).getOverlays().get(0)).getPosition().latitude, 1e-9);
    }

    @Test
    public void anAnswerWithoutMembersKeepsTheSearchOnTheListShown() throws Exception {
        AttendanceSession.logIn("13800000001", "123456");
        FootprintMembersActivity members = Robolectric.setupActivity(FootprintMembersActivity.class);
        final ListView list = (ListView) members.findViewById(R.id.lv_member_list);
        waitFor(() -> list.getCount() == 2);
        members.onMembersLoaded(new Gson().<Response<List<UserManagerInfo>>>fromJson("{\"code\":0}",
                new TypeToken<Response<List<UserManagerInfo>>>() { }.getType()));
        ((EditText) members.findViewById(R.id.address_search_input)).setText("LS");
        assertEquals(1, list.getCount());
    }

    @Test
    public void membersAreFoundByNameOrPinyinAndOpenTheirDay() throws Exception {
        AttendanceSession.logIn("13800000001", "123456");
        FootprintMembersActivity members = Robolectric.setupActivity(FootprintMembersActivity.class);
        final ListView list = (ListView) members.findViewById(R.id.lv_member_list);
        waitFor(() -> list.getCount() == 2);
        EditText search = (EditText) members.findViewById(R.id.address_search_input);
        search.setText("LS");
        assertEquals(1, list.getCount());
        assertEquals("李四", ((UserManagerInfo) list.getItemAtPosition(0)).getName());
        search.setText("zhang");
        assertEquals("张三", ((UserManagerInfo) list.getItemAtPosition(0)).getName());
        shadowOf(list).performItemClick(0);
        Intent day = shadowOf(members).getNextStartedActivity();
        assertEquals("1001", day.getStringExtra("intent_extra_userid"));
        assertEquals(today, day.getStringExtra("intent_extra_dutydate"));
        assertEquals(android.view.View.VISIBLE,
                list.getAdapter().getView(0, null, list).findViewById(R.id.tv_is_manager).getVisibility());
    }
}
