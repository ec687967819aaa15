package cn.brinevio.oa.app.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.brinevio.oa.app.ImageBrowser;
import cn.brinevio.oa.app.MainActivity;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.StartTest;
import cn.brinevio.oa.app.beans.PatrolIssueCheckInInfo;
import cn.brinevio.oa.app.beans.RouteUser;
import cn.brinevio.oa.app.patrol.activitys.PatrolActivity;
import cn.brinevio.oa.app.patrol.activitys.PatrolDetailRecordActivity;
import cn.brinevio.oa.app.patrol.activitys.PatrolIssueRecordActivity;
import cn.brinevio.oa.app.patrol.activitys.PatrolPersonActivity;
import cn.brinevio.oa.app.patrol.activitys.PatrolRecordActivity;
import cn.brinevio.oa.app.patrol.activitys.PatrolRecordCollectActivity;
import cn.brinevio.oa.app.patrol.adapter.PatrolRecordAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Inspectors, department summaries by period with drill-down, the check records of a point. */
public class PatrolRecordsTest extends ServerTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void inspectorsAreChosenFromTheDirectory() throws Exception {
        StartTest.logIn("13800000001", "123456");
        PatrolActivity patrol = Robolectric.buildActivity(PatrolActivity.class).setup().get();
        patrol.findViewById(R.id.patrol_inspectors).performClick();
        PatrolPersonActivity activity = open(PatrolPersonActivity.class, shadowOf(patrol).getNextStartedActivity());
        waitFor(() -> activity.selectedUsers.size() == 2);
        final ListView unselected = (ListView) activity.findViewById(R.id.unselected_list);
        assertEquals(2, unselected.getAdapter().getCount());
        assertEquals("赵六", ((RouteUser) unselected.getAdapter().getItem(1)).getName());

        row(unselected, 1).findViewById(R.id.attendance_member_checkbox).performClick();
        activity.findViewById(R.id.add).performClick();
        assertEquals(3, activity.selectedUsers.size());
        assertEquals(1, unselected.getAdapter().getCount());
        activity.getRightButton().performClick();
        waitFor(activity::isFinishing);
        List<Long> ids = new ArrayList<Long>();
        for (JsonElement e : server.db.getAsJsonArray("patrolInspectors")) {
            ids.add(e.getAsJsonObject().get("userId").getAsLong());
        }
        assertEquals("[1001, 1003, 1004]", ids.toString());
    }

    /** 张三 checked the switch room today; its temperature was abnormal, with a photo. */
    private void checkedToday() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        server.db.getAsJsonArray("patrolInspections").add(JsonParser.parseString("{\"id\": 1, \"custId\": \"7\","
                + " \"userId\": 1001, \"pointId\": 22, \"lineId\": 31, \"dutyDate\": \"" + today + "\", \"round\": 0,"
                + " \"inspectTime\": \"" + today + " 09:30:00\", \"valid\": true, \"resultCode\": 2,"
                + " \"itemInInfos\": [{\"id\": 1003, \"itemId\": 3, \"name\": \"配电柜温度\", \"type\": 3, \"check\": -1,"
                + " \"decription\": \"温度过高\"}],"
                + " \"scenarioInfo\": {\"decription\": \"柜门未关\", \"picture1\": \"" + server.baseUrl() + "files/1\"}}"));
    }

    /** The workbench cell of that title (the pager's pages hold the cells), null before it shows. */
    private static View workbenchCell(MainActivity main, String title) throws Exception {
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_container);
        if (pager == null || pager.getAdapter() == null) {
            return null;
        }
        Field items = pager.getAdapter().getClass().getDeclaredField("items");
        items.setAccessible(true);
        for (Object page : (List<?>) items.get(pager.getAdapter())) {
            for (int i = 0; i < ((ViewGroup) page).getChildCount(); i++) {
                View cell = ((ViewGroup) page).getChildAt(i);
                if (title.equals(text(cell, R.id.tv_title))) {
                    return cell;
                }
            }
        }
        return null;
    }

    @Test
    public void todaysSummaryDrillsDownToAMemberHisDayAndThePointRecords() throws Exception {
        StartTest.logIn("13800000001", "123456");
        checkedToday();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> workbenchCell(main, "巡检") != null);
        workbenchCell(main, "巡检").performClick();
        PatrolActivity patrol = open(PatrolActivity.class, shadowOf(main).getNextStartedActivity());
        patrol.findViewById(R.id.patrol_period_today).performClick();
        PatrolRecordCollectActivity collect = open(PatrolRecordCollectActivity.class, shadowOf(patrol).getNextStartedActivity());
        assertEquals("成员巡检记录(今日)", collect.getTitle().toString());
        final ListView depts = (ListView) collect.findViewById(R.id.lv_structMember);
        waitFor(() -> depts.getVisibility() == View.VISIBLE);
        assertEquals(3, depts.getAdapter().getCount());
        assertEquals("研发部", text(row(depts, 0), R.id.tv_dept_name));

        shadowOf(depts).performItemClick(0);
        // 王五 belongs to 研发部 itself and has not started; 后端组 follows him
        assertEquals("王五", text(row(depts, 0), R.id.tv_member_name));
        assertEquals("未开始", text(row(depts, 0), R.id.tv_attendace_status));
        assertEquals("后端组", text(row(depts, 1), R.id.tv_dept_name));
        shadowOf(depts).performItemClick(1);
        assertEquals("张三", text(row(depts, 0), R.id.tv_member_name));
        assertEquals("进行中", text(row(depts, 0), R.id.tv_attendace_status));

        shadowOf(depts).performItemClick(0);
        PatrolRecordActivity records = open(PatrolRecordActivity.class, shadowOf(collect).getNextStartedActivity());
        final ListView days = (ListView) records.findViewById(R.id.lv_record);
        waitFor(() -> days.getAdapter().getCount() == 2);
        View day = row(days, 1);
        assertEquals("白班巡检", text(day, R.id.tv_route_name));
        assertEquals("1", text(day, R.id.tv_complete_point));
        assertEquals("2", text(day, R.id.tv_all_point));
        assertEquals("1个点异常", text(day, R.id.tv_exception_point));

        shadowOf(days).performItemClick(1);
        PatrolDetailRecordActivity detail = open(PatrolDetailRecordActivity.class, shadowOf(records).getNextStartedActivity());
        final ListView points = (ListView) detail.findViewById(R.id.lv_record);
        waitFor(() -> points.getAdapter().getCount() == 2);
        assertEquals("未开始", text(row(points, 0), R.id.tv_status));
        assertEquals("1项事项异常", text(row(points, 1), R.id.tv_status_issues));
        // a point not yet checked has no records to open
        shadowOf(points).performItemClick(0);
        assertEquals(null, shadowOf(detail).getNextStartedActivity());

        shadowOf(points).performItemClick(1);
        PatrolIssueRecordActivity issues = open(PatrolIssueRecordActivity.class, shadowOf(detail).getNextStartedActivity());
        ListView checks = (ListView) issues.findViewById(R.id.lv_content);
        assertEquals(2, checks.getAdapter().getCount());
        View item = row(checks, 0);
        assertEquals("异常", text(item, R.id.tv_status));
        assertEquals("温度过高", text(item, R.id.tv_desc));
        View scene = row(checks, 1);
        assertEquals("柜门未关", text(scene, R.id.tv_desc));
        scene.findViewById(R.id.iv_picture1).performClick();
        Intent browser = shadowOf(issues).getNextStartedActivity();
        assertEquals(ImageBrowser.class.getName(), browser.getComponent().getClassName());
    }

    @Test
    public void lastWeekCountsEveryPlannedPointNotCheckedAsMissed() throws Exception {
        StartTest.logIn("13800000001", "123456");
        checkedToday();
        PatrolActivity patrol = Robolectric.buildActivity(PatrolActivity.class).setup().get();
        patrol.findViewById(R.id.patrol_period_last_week).performClick();
        PatrolRecordCollectActivity collect = open(PatrolRecordCollectActivity.class, shadowOf(patrol).getNextStartedActivity());
        final ListView depts = (ListView) collect.findViewById(R.id.lv_structMember);
        waitFor(() -> depts.getVisibility() == View.VISIBLE);
        shadowOf(depts).performItemClick(0);
        assertEquals(View.VISIBLE, collect.findViewById(R.id.ll_member_title).getVisibility());
        View wang = row(depts, 0);
        assertEquals("0", text(wang, R.id.tv_patrol_normal));
        assertEquals("14", text(wang, R.id.tv_patrol_loss));
        // back to the enterprise level through the navigation
        ((ViewGroup) collect.findViewById(R.id.nv_struct)).getChildAt(0)
                .findViewById(0).performClick();
        assertEquals(3, depts.getAdapter().getCount());
    }

    @Test
    public void aSecondPictureAloneOpensTheBrowserOnIt() throws Exception {
        StartTest.logIn("13800000001", "123456");
        PatrolActivity patrol = Robolectric.buildActivity(PatrolActivity.class).setup().get();
        PatrolIssueCheckInInfo scene = new PatrolIssueCheckInInfo();
        scene.setType(6);
        scene.setDecription("柜门未关");
        scene.setPicture2(server.baseUrl() + "files/1");
        List<PatrolIssueCheckInInfo> checks = new ArrayList<PatrolIssueCheckInInfo>();
        checks.add(scene);
        View row = new PatrolRecordAdapter(patrol, checks).getView(0, null, new ListView(patrol));

        row.findViewById(R.id.iv_picture2).performClick();
        Intent browser = shadowOf(patrol).getNextStartedActivity();
        assertEquals(ImageBrowser.class.getName(), browser.getComponent().getClassName());
        assertEquals(1, browser.getStringArrayExtra("urls").length);
        // the only picture is entry 0 of the browser's list
        assertEquals(0, browser.getIntExtra("index", -1));
    }
}
