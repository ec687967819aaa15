/*
 * Shows a drill-down list of departments and their members with patrol statistics for one period,
 * starting from the top-level departments returned by PatrolApi. start passes the period label as
 * the "time" extra; onCreate reads it, computes the date range and requests the summary, whose
 * success callback seeds deptStack and the first list level. The adapter reads currentMembers and
 * currentDepts directly, so onItemClick and onPop change levels by reassigning those fields and
 * then calling refreshMemberTitle to redraw. Tapping a department pushes it onto deptStack and the
 * navigation bar, and popping the bar cuts deptStack back to the chosen index.
 */
package cn.brinevio.oa.app.patrol.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.api.ResponseCallback;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.DeptPatrolSummaryInfo;
import cn.brinevio.oa.app.beans.PatrolSummaryInfo;
import cn.brinevio.oa.app.beans.Response;
import cn.brinevio.oa.app.patrol.api.PatrolApi;
import cn.brinevio.oa.app.utils.DateUtils;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.utils.ResourceUtils;
import cn.brinevio.oa.app.utils.ToastUtils;
import cn.brinevio.oa.app.widget.NavigationView;
import cn.brinevio.oa.app.widget.NavigationView.OnPopListener;

import io.teldalio.common.http.InvocationError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 成员巡检记录汇总：按部门层级浏览成员的巡检统计
 */
public class PatrolRecordCollectActivity extends BaseActivity3 implements OnItemClickListener, OnPopListener {
    private HorizontalScrollView navScrollView;
    private NavigationView navigationView;
    private ListView memberListView;
    private LinearLayout memberTitleLayout;

    private ProgressBar loadingBar;
    private TextView noRightView;

    /**
     * The adapter sees only currentDepts and currentMembers; this list keeps the top level from
     * the response.
     */
    private List<DeptPatrolSummaryInfo> rootDepts;//根部门层级
    private List<DeptPatrolSummaryInfo> currentDepts;//当前层级
    private List<PatrolSummaryInfo> currentMembers;//当前成员
    /**
     * Index 0 is a placeholder root added in onSuccess, paired with the user's name added to the
     * navigation bar in setupViews, so a navigation index is also a stack index.
     */
    private List<DeptPatrolSummaryInfo> deptStack;//导航路径上的各级部门
    private StructAdapter adapter;//当前ListView的Adapter
    /**
     * Period label from the intent; it picks the date range, the member row layout and whether the
     * member header shows.
     */
    private String timeType;
    private static final String TAG = "SigninStructActivity";

    /**
     * These bounds go to the summary request and, as milliseconds, to PatrolRecordActivity.
     */
    private Date startDate;//查看开始日期
    private Date endDate;//查看结束日期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_record_collect);

        // initData must run first: setupViews uses timeType in the title and binds the adapter it
        // creates, and showContent's request reads the dates.
        initData();
        initViews();
        setupViews();
        setListeners();

        showContent();
    }

    /**
     * Starting with empty lists makes getCount return 0 until the response arrives.
     */
    private void initData() {
        timeType = getIntent().getStringExtra("time");
        LogUtils.debug(TAG, "我要查看的是’" + timeType + "'段时间的巡检");
        adapter = new StructAdapter(timeType);
        rootDepts = new ArrayList<>();
        currentDepts = new ArrayList<>();
        currentMembers = new ArrayList<>();
        deptStack = new ArrayList<>();
        computeDateRange();
    }


    private void initViews() {
        navScrollView = (HorizontalScrollView) findViewById(R.id.hs_navigationview);
        navigationView = (NavigationView) findViewById(R.id.nv_struct);
        memberListView = (ListView) findViewById(R.id.lv_structMember);
        memberTitleLayout = (LinearLayout) findViewById(R.id.ll_member_title);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        noRightView = (TextView) findViewById(R.id.tv_no_right);
    }

    private void setupViews() {
        setTitle("成员巡检记录(" + timeType + ")");
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        navigationView.addItem(UserSession.getUserInfo(this).getCustName());
        memberListView.setAdapter(adapter);
    }


    private void setListeners() {
        navigationView.setOnPopListener(this);
        memberListView.setOnItemClickListener(this);
    }

    /**
     * The request is asynchronous, so the list stays blank until onSuccess; the member header
     * starts hidden and refreshMemberTitle decides later.
     */
    private void showContent() {
        loadSummary();
        navScrollView.setVisibility(View.VISIBLE);
        memberTitleLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLeftButtonClick() {
        super.onBackPressed();
    }


    /**
     * position is the index of the navigation item chosen. For example, with stack [root, A, B],
     * popping to 1 shows A's members and sub-departments and removes B, leaving [root, A].
     */
    @Override
    public void onPop(int position) {
        // The stack is empty until loading succeeds, so a pop before then does nothing.
        if (deptStack.size() != 0) {
            currentDepts = deptStack.get(position).getChildren();
            currentMembers = deptStack.get(position).getMembers();
            // The placeholder root only has children set, so its members come back null here and
            // are replaced by an empty list.
            ensureLists();
            for (int i = deptStack.size() - 1; i > position; i--) {
                deptStack.remove(i);
            }
            refreshMemberTitle();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Members fill the first rows and departments the rest, so the view type says which list
        // the row came from.
        switch (adapter.getItemViewType(position)) {
            case 0:
                PatrolSummaryInfo summaryInfo = (PatrolSummaryInfo) adapter.getItem(position);
                LogUtils.debug(TAG, "您点击了：" + "成员：" + summaryInfo.getUserName());
                // Opens that member's records for the same range as this screen.
                PatrolRecordActivity.start(this, summaryInfo, startDate.getTime(), endDate.getTime());
                break;
            case 1:
                LogUtils.debug(TAG, "您点击了：" + "部门：" + ((DeptPatrolSummaryInfo) adapter.getItem(position)).getName());
                // Department rows start after the members, so the department index is position
                // minus the member count. For example, with 3 members, position 4 is department 1.
                navigationView.addItem(currentDepts.get(position - currentMembers.size()).getName());
                // The children are read before currentDepts is replaced two lines below.
                List<DeptPatrolSummaryInfo> children = currentDepts.get(position - currentMembers.size()).getChildren();
                deptStack.add(currentDepts.get(position - currentMembers.size()));
                // The right side is evaluated before the assignment, so the index still uses the
                // old member count.
                currentMembers = currentDepts.get(position - currentMembers.size()).getMembers();
                currentDepts = children;
                ensureLists();
                refreshMemberTitle();
                break;
            default:
                LogUtils.debug(TAG, "部门条目和成员条目都没有被点击，我想应该不会走到这");
        }
    }

    /**
     * The header is shown only when there are members and the period is not "今日", whose rows use
     * the status layout. Every level change ends here so the adapter redraws.
     */
    private void refreshMemberTitle() {
        if (currentMembers.size() > 0 && !"今日".equals(timeType)) {
            memberTitleLayout.setVisibility(View.VISIBLE);
        } else {
            memberTitleLayout.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    public static void start(String time, Context context) {
        Intent intent = new Intent(context, PatrolRecordCollectActivity.class);
        intent.putExtra("time", time);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * getChildren and getMembers may return null, and the adapter calls size() on both lists.
     */
    private void ensureLists() {
        if (currentMembers == null) {
            currentMembers = new ArrayList<PatrolSummaryInfo>();
        }
        if (currentDepts == null) {
            currentDepts = new ArrayList<DeptPatrolSummaryInfo>();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Rows 0 to m-1 are members and rows m to m+d-1 are departments. For example, with 2 members
     * and 3 departments, the count is 5 and row 3 is department 1.
     */
    private class StructAdapter extends BaseAdapter {
        private String time;

        public StructAdapter(String time) {
            this.time = time;
        }

        @Override
        public int getCount() {
            return currentDepts.size() + currentMembers.size();
        }

        @Override
        public Object getItem(int position) {
            return position < currentMembers.size() ? currentMembers.get(position) : currentDepts.get(position - currentMembers.size());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep recycled member rows and department rows apart, so the holder in
            // a recycled view's tag matches its layout.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return (position < currentMembers.size()) ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtils.debug(TAG, "getView——当前条目的position:" + position);
            LogUtils.debug(TAG, "getView——当前条目的类型:" + getItemViewType(position));
            switch (getItemViewType(position)) {
                case 0: {
                    ViewHolder holder;
                    // createView inflates its own view and ignores the argument, so the row is
                    // taken from getRootView. The holder is stored as the view's tag for reuse.
                    if (convertView == null) {
                        holder = createHolder();
                        holder.createView(convertView);
                        convertView = holder.getRootView();
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    holder.bind(currentMembers.get(position));
                    break;
                }
                case 1: {
                    ViewHolder holder;
                    if (convertView == null) {
                        holder = createHolder();
                        holder.createDeptView(convertView);
                        convertView = holder.getRootView();
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    holder.bindDept(currentDepts.get(position - currentMembers.size()));
                    break;
                }
                default:
                    convertView = new View(PatrolRecordCollectActivity.this);
            }
            return convertView;
        }

        public ViewHolder createHolder() {
            // The period is fixed for the whole screen, so every member holder has the same class
            // and recycled tags stay consistent.
            return "今日".equals(time) ? new AttendanceTodayHolder() : new MemberSummaryHolder();
        }
    }


    /**
     * Holds the department row shared by both member styles. Subclasses inflate and fill the
     * member row; rootView is whichever row was inflated last.
     */
    private abstract class ViewHolder {
        View rootView;
        TextView deptName;
        TextView deptCount;

        public void createDeptView(View convertView) {
            convertView = View.inflate(getApplicationContext(), R.layout.item_struct_attendance, null);
            convertView.setTag(this);
            this.rootView = convertView;
            deptName = (TextView) convertView.findViewById(R.id.tv_dept_name);
            deptCount = (TextView) convertView.findViewById(R.id.tv_dept_count);
        }

        public void bindDept(DeptPatrolSummaryInfo t) {
            deptName.setText(t.getName());
            // Counts only the department's direct members, not members of sub-departments, and
            // shows 0 when the list is null.
            deptCount.setText((t.getMembers() == null ? 0 : t.getMembers().size()) + "");
        }

        public View getRootView() {
            return rootView;
        }

        public abstract void createView(View convertView);

        public abstract void bind(PatrolSummaryInfo t);
    }

    private class AttendanceTodayHolder extends ViewHolder {
        TextView memberName;
        TextView statusText;

        @Override
        public void createView(View convertView) {
            convertView = View.inflate(getApplicationContext(), R.layout.item_member_attendance_today, null);
            convertView.setTag(this);
            rootView = convertView;
            memberName = (TextView) convertView.findViewById(R.id.tv_member_name);
            statusText = (TextView) convertView.findViewById(R.id.tv_attendace_status);
        }

        @Override
        public void bind(PatrolSummaryInfo info) {
            // Status 1 uses the normal color; any other value uses the abnormal color.
            if (info.getStatus() == 1)
                statusText.setTextColor(ResourceUtils.getColor(R.color.attendance_normal));
            else
                statusText.setTextColor(ResourceUtils.getColor(R.color.attendance_abnormal));
            memberName.setText(info.getUserName());
            statusText.setText(info.getStatusDesc());
        }
    }

    private class MemberSummaryHolder extends ViewHolder {
        TextView memberName;
        TextView normalCount;
        TextView lossCount;
        TextView abnormalCount;

        @Override
        public void createView(View convertView) {
            convertView = View.inflate(getApplicationContext(), R.layout.item_member_patrol_summary, null);
            convertView.setTag(this);
            rootView = convertView;
            memberName = (TextView) convertView.findViewById(R.id.tv_member_name);
            normalCount = (TextView) convertView.findViewById(R.id.tv_patrol_normal);
            lossCount = (TextView) convertView.findViewById(R.id.tv_patrol_loss);
            abnormalCount = (TextView) convertView.findViewById(R.id.tv_patrol_abnormal);
        }

        @Override
        public void bind(PatrolSummaryInfo t) {
            memberName.setText(t.getUserName());
            // The counts are turned into text by string concatenation, since an int passed to
            // setText would be taken as a resource id.
            normalCount.setText(t.getNormalNum() + "");
            lossCount.setText(t.getLossNum() + "");
            abnormalCount.setText(t.getAbnormalCount() + "");
        }
    }


    /**
     * "今日" uses the current moment for both bounds. "本周" and "本月" run from the period start to
     * now. "上周" and "上月" take both bounds from DateUtils. Any other label leaves both dates unset.
     */
    private void computeDateRange() {
        Calendar calendar = Calendar.getInstance();
        if ("今日".equals(timeType)) {
            startDate = calendar.getTime();
            endDate = calendar.getTime();
        } else if ("本周".equals(timeType)) {
            startDate = DateUtils.getThisWeekStart();
            endDate = calendar.getTime();
        } else if ("上周".equals(timeType)) {
            startDate = DateUtils.getLastWeekStart();
            endDate = DateUtils.getLastWeekEnd();
        } else if ("本月".equals(timeType)) {
            startDate = DateUtils.getThisMonthStart();
            endDate = calendar.getTime();
        } else if ("上月".equals(timeType)) {
            startDate = DateUtils.getLastMonthStart();
            endDate = DateUtils.getLastMonthEnd();
        } else {
            LogUtils.error(TAG, "查看时间段异常");
        }
        LogUtils.debug(TAG, "起始日期：" + HttpRequest2.DATE_FORMAT.format(startDate) + "\n结束日期：" + HttpRequest2.DATE_FORMAT.format(endDate));
    }

    /**
     * Both error callbacks show the message, replace the spinner with the no-permission view and
     * leave the list hidden.
     */
    private void loadSummary() {
        PatrolApi.getDeptPatrolSummary(new ResponseCallback<List<DeptPatrolSummaryInfo>>() {


            @Override
            public void onErrorResponse(InvocationError error) {
                ToastUtils.showToast(error.getMessage());
                noRightView.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onErrorResponse(Response response) {
                ToastUtils.showToast(response.getDescription());
                //TODO 这里是重复代码
                noRightView.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<DeptPatrolSummaryInfo> data) {
                // An empty or null result is treated like an error and shows the no-permission
                // view.
                if (data != null && data.size() > 0) {
                    LogUtils.debug(TAG, data.get(0).toString());
                    rootDepts = data;
                    currentDepts = rootDepts;
                    // The placeholder root holds the top-level departments as children, so popping
                    // to navigation index 0 restores this level.
                    DeptPatrolSummaryInfo info = new DeptPatrolSummaryInfo();
                    info.setChildren(currentDepts);
                    deptStack.add(info);
                    refreshMemberTitle();
                    memberListView.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                } else {
                    noRightView.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                }
            }
        }, startDate, endDate);
    }


}
