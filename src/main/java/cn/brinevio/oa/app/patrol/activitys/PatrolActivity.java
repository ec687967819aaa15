package cn.brinevio.oa.app.patrol.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.LaunchActivity;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.patrol.adapter.PatrolIssueDeleteAdapter;
import cn.brinevio.oa.app.patrol.adapter.PatrolIssueGroupDeleteAdapter;
import cn.brinevio.oa.app.patrol.base.PatrolBaseAdapter;
import cn.brinevio.oa.app.utils.AppStateUtils;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

/**
 * 巡检：上方显示打卡和提交事项的状态（mode 1 正在进行，2 结果或提示，3 没有打卡结果，4 提交正常），
 * 其下是各时间段的巡检记录汇总和巡检员设置，再下是企业的巡检事项和事项组，可新建、点开编辑和删除
 */
public class PatrolActivity extends BaseActivity3 implements View.OnClickListener {

    private static final String EXTRA_MODE = "patrol_mode";
    private static final String EXTRA_MESSAGE = "patrol_message";

    private View statusView;
    private View statusProgress;
    private ImageView statusIcon;
    private TextView statusText;
    private TextView itemTab;
    private TextView groupTab;
    private PullToRefreshListView itemList;
    private PullToRefreshListView groupList;
    private PatrolIssueDeleteAdapter itemAdapter;
    private PatrolIssueGroupDeleteAdapter groupAdapter;

    private static final int[] PERIODS = {R.id.patrol_period_today, R.id.patrol_period_this_week,
            R.id.patrol_period_last_week, R.id.patrol_period_this_month, R.id.patrol_period_last_month};

    public static void start(Context context, int mode, String message) {
        Intent intent = new Intent(context, PatrolActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 提醒通知也会打开这里，没有登录时先去登录
        if (AppStateUtils.isNotLoggedIn(this)) {
            LaunchActivity.start(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_patrol);
        setTitle(R.string.patrol_title);
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        getRightButton().setImageResource(R.drawable.patrol_add);
        statusView = findViewById(R.id.patrol_status);
        statusProgress = findViewById(R.id.patrol_status_progress);
        statusIcon = (ImageView) findViewById(R.id.patrol_status_icon);
        statusText = (TextView) findViewById(R.id.patrol_status_text);
        itemTab = (TextView) findViewById(R.id.patrol_tab_items);
        groupTab = (TextView) findViewById(R.id.patrol_tab_groups);
        itemList = (PullToRefreshListView) findViewById(R.id.patrol_item_list);
        groupList = (PullToRefreshListView) findViewById(R.id.patrol_group_list);
        itemTab.setOnClickListener(this);
        groupTab.setOnClickListener(this);
        for (int period : PERIODS) {
            findViewById(period).setOnClickListener(this);
        }
        findViewById(R.id.patrol_inspectors).setOnClickListener(this);

        itemAdapter = new PatrolIssueDeleteAdapter(this);
        groupAdapter = new PatrolIssueGroupDeleteAdapter(this);
        bindList(itemList, itemAdapter);
        bindList(groupList, groupAdapter);
        showTab(true);
        showStatus(getIntent());
    }

    private void bindList(PullToRefreshListView list, PatrolBaseAdapter adapter) {
        list.setAdapter(adapter);
        adapter.setListViewAndListener(list);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showStatus(intent);
    }

    /**
     * 回到这里时（含从新建、编辑返回）重新取两个列表
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isFinishing()) {
            return;
        }
        itemList.showRefreshing();
        itemAdapter.onRefresh();
        groupList.showRefreshing();
        groupAdapter.onRefresh();
    }

    private void showStatus(Intent intent) {
        int mode = intent.getIntExtra(EXTRA_MODE, 0);
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        if (mode < 1 || mode > 4) {
            statusView.setVisibility(View.GONE);
            return;
        }
        statusView.setVisibility(View.VISIBLE);
        statusProgress.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        statusIcon.setVisibility(mode == 4 ? View.VISIBLE : View.GONE);
        if (mode == 3) {
            statusText.setText(R.string.patrol_status_empty);
        } else {
            statusText.setText(message);
        }
    }

    private void showTab(boolean items) {
        itemTab.setSelected(items);
        groupTab.setSelected(!items);
        itemList.setVisibility(items ? View.VISIBLE : View.GONE);
        groupList.setVisibility(items ? View.GONE : View.VISIBLE);
    }

    /**
     * 页签切换列表；时间段打开该时间段的汇总（按钮上的字就是时间段）；巡检员打开巡检员设置
     */
    @Override
    public void onClick(View v) {
        if (v == itemTab || v == groupTab) {
            showTab(v == itemTab);
        } else if (v.getId() == R.id.patrol_inspectors) {
            PatrolPersonActivity.launch(this);
        } else {
            PatrolRecordCollectActivity.start(((TextView) v).getText().toString(), this);
        }
    }

    /**
     * 新建当前页签的事项或事项组
     */
    @Override
    public void onRightButtonClick() {
        if (itemList.getVisibility() == View.VISIBLE) {
            PatrolIssuesActivity.launchCreate(this);
        } else {
            PatrolIssuesGroupActivity.launchCreate(this);
        }
    }
}
