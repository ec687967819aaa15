package cn.brinevio.oa.app.patrol.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.PatrolPointAttendanceInfo;
import cn.brinevio.oa.app.patrol.adapter.PatrolPointAttendanceAdapter;
import cn.brinevio.oa.app.patrol.api.PatrolApi;

import java.util.List;

/**
 * 一次巡检（路线、班次日期、轮次）里各巡检点的打卡结果；已巡检的点可点开看事项记录
 */
public class PatrolDetailRecordActivity extends BaseActivity3 {

    private PatrolPointAttendanceAdapter adapter;
    private View emptyView;

    public static void launch(Context context, long lineId, String dutyDate, String inSTime, long userId, int round,
            String endDate) {
        Intent intent = new Intent(context, PatrolDetailRecordActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("line_id", lineId);
        intent.putExtra("duty_date", dutyDate);
        intent.putExtra("in_time", inSTime);
        intent.putExtra("user_id", userId);
        intent.putExtra("round", round);
        intent.putExtra("end_date", endDate);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_record);
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        Intent intent = getIntent();
        String dutyDate = intent.getStringExtra("duty_date");
        setTitle(getString(R.string.patrol_detail_title, dutyDate, intent.getStringExtra("in_time")));
        emptyView = findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.lv_record);
        adapter = new PatrolPointAttendanceAdapter(this);
        listView.setAdapter(adapter);
        adapter.setListViewAndListener(listView);

        PatrolApi.getRecordPoints(new RecordListCallback<PatrolPointAttendanceInfo>(this) {
            @Override
            void show(List<PatrolPointAttendanceInfo> points) {
                showPoints(points);
            }
        }, intent.getLongExtra("user_id", 0), intent.getLongExtra("line_id", 0), dutyDate,
                intent.getIntExtra("round", 0));
    }

    private void showPoints(List<PatrolPointAttendanceInfo> points) {
        adapter.setDataListsAndRefresh(points);
        emptyView.setVisibility(points.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLeftButtonClick() {
        super.onBackPressed();
    }
}
