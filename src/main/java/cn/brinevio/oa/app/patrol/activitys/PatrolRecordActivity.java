package cn.brinevio.oa.app.patrol.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.PatrolAttendanceInfo;
import cn.brinevio.oa.app.beans.PatrolSummaryInfo;
import cn.brinevio.oa.app.patrol.adapter.PatrolRecordAdapter2;
import cn.brinevio.oa.app.patrol.api.PatrolApi;

import java.util.Date;
import java.util.List;

/**
 * 一个成员在一段时间里的巡检考勤，按日期分组；点开一次巡检看各巡检点
 */
public class PatrolRecordActivity extends BaseActivity3 {

    private static final String EXTRA_SUMMARY = "patrol_summary";
    private static final String EXTRA_START = "start_time";
    private static final String EXTRA_END = "end_time";

    private PatrolRecordAdapter2 adapter;
    private View emptyView;

    public static void start(Context context, PatrolSummaryInfo summaryInfo, long startTime, long endTime) {
        Intent intent = new Intent(context, PatrolRecordActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_SUMMARY, summaryInfo);
        intent.putExtra(EXTRA_START, startTime);
        intent.putExtra(EXTRA_END, endTime);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_record);
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        PatrolSummaryInfo summaryInfo = getIntent().getParcelableExtra(EXTRA_SUMMARY);
        if (summaryInfo == null) {
            finish();
            return;
        }
        setTitle(getString(R.string.patrol_record_title, summaryInfo.getUserName()));
        emptyView = findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.lv_record);
        adapter = new PatrolRecordAdapter2(this);
        listView.setAdapter(adapter);
        adapter.setListViewAndListener(listView);

        Date start = new Date(getIntent().getLongExtra(EXTRA_START, System.currentTimeMillis()));
        Date end = new Date(getIntent().getLongExtra(EXTRA_END, System.currentTimeMillis()));
        PatrolApi.getPatrolRecords(new RecordListCallback<PatrolAttendanceInfo>(this) {
            @Override
            void show(List<PatrolAttendanceInfo> records) {
                showRecords(records);
            }
        }, summaryInfo.getUserId(), start, end);
    }

    private void showRecords(List<PatrolAttendanceInfo> records) {
        adapter.setDataListsAndRefresh(null, records);
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLeftButtonClick() {
        super.onBackPressed();
    }
}
