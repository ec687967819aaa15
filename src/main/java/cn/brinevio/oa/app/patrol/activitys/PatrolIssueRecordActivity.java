/*
 * Shows the check-in records of one patrol visit as a list, taking them from either an attendance
 * record or a per-point item record passed in the intent. loadRecordData picks the source. The
 * bind methods build the row list, append one environment row at the end and create the adapter
 * that initView then attaches. When neither extra is present, an empty attendance record is used,
 * which gives a list holding only the environment row.
 */
package cn.brinevio.oa.app.patrol.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.PatrolAttendanceIssues;
import cn.brinevio.oa.app.beans.PatrolIssueCheckInInfo;
import cn.brinevio.oa.app.beans.PatrolItemCheckInfo;
import cn.brinevio.oa.app.patrol.adapter.PatrolRecordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检-搜索事项，查看详情
 */
public class PatrolIssueRecordActivity extends BaseActivity3
{
    private ListView listView;
    private PatrolRecordAdapter adapter;
    private List<PatrolIssueCheckInInfo> issueList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView()
    {
        // loadRecordData must run before setAdapter, because the adapter field is assigned only
        // inside the bind methods.
        setContentView(R.layout.activity_patrol_issue_record);
        loadRecordData();
        listView = (ListView) findViewById(R.id.lv_content);
        listView.setAdapter(adapter);
        getLeftbutton().setImageResource(R.drawable.navigation_back);
    }

    @Override
    public void onLeftButtonClick()
    {
        super.onBackPressed();
    }

    private void loadRecordData()
    {
        // The attendance extra is checked first, so an intent carrying both extras shows the
        // attendance data with no point title.
        PatrolAttendanceIssues attendance = getIntent().getParcelableExtra("issuesrecord_key");

        if (attendance != null)
        {
            bindAttendanceIssues(attendance);
        }
        else
        {
            PatrolItemCheckInfo itemInfo = getIntent().getParcelableExtra("issuesrecord_key_2");

            if (itemInfo != null)
            {
                setTitle("'" + itemInfo.getPointName() + "'事项详情");
                bindItemCheckInfo(itemInfo);
            }
            else
            {
                attendance = new PatrolAttendanceIssues();
                bindAttendanceIssues(attendance);
            }
        }
    }

    /**
     * Uses the record's own check-in list when present, or else a new one, then appends the
     * environment entry last. A record with no scenario gets a default entry from
     * createPatrolScenarioInfo instead. E.g. two check-ins plus a scenario give three rows, with
     * the scenario row third.
     */
    private void bindAttendanceIssues(PatrolAttendanceIssues attendance)
    {
        if (attendance.getItemInInfos() == null)
        {
            issueList = new ArrayList<PatrolIssueCheckInInfo>();
        }
        else
        {
            //设置打卡信息
            issueList = attendance.getItemInInfos();
        }
        if (attendance.getScenarioInfo() == null)
        {
            issueList.add(PatrolIssueCheckInInfo.createPatrolScenarioInfo());
        }
        else
        {
            //设置环境信息
            issueList.add(new PatrolIssueCheckInInfo(attendance.getScenarioInfo()));
        }
        adapter = new PatrolRecordAdapter(this, issueList);
    }

    /**
     * Builds the rows the same way as bindAttendanceIssues, for a per-point item record.
     */
    private void bindItemCheckInfo(PatrolItemCheckInfo itemInfo)
    {
        if (itemInfo.getItemInInfos() == null)
        {
            issueList = new ArrayList<PatrolIssueCheckInInfo>();
        }
        else
        {
            //设置打卡信息
            issueList = itemInfo.getItemInInfos();
        }
        if (itemInfo.getScenarioInfo() == null)
        {
            issueList.add(PatrolIssueCheckInInfo.createPatrolScenarioInfo());
        }
        else
        {
            //设置环境信息
            issueList.add(new PatrolIssueCheckInInfo(itemInfo.getScenarioInfo()));
        }
        adapter = new PatrolRecordAdapter(this, issueList);
    }

    /**
     * The two launchers differ only in the extra key, and that key decides which branch
     * loadRecordData takes.
     */
    public static void launchForAttendance(Context context, PatrolAttendanceIssues attendanceIssues)
    {

        Intent intent = new Intent(context, PatrolIssueRecordActivity.class);

        if (!(context instanceof Activity))
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("issuesrecord_key", attendanceIssues);
        context.startActivity(intent);
    }

    public static void launchForItem(Context context, PatrolItemCheckInfo itemInfo)
    {
        Intent intent = new Intent(context, PatrolIssueRecordActivity.class);

        if (!(context instanceof Activity))
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("issuesrecord_key_2", itemInfo);
        context.startActivity(intent);
    }
}
