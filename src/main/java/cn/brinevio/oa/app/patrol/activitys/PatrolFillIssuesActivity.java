/*
 * Lets the user fill in the check results for one patrol point and submit them. The point's data
 * arrives as a parcelable intent extra. loadIssues turns its item entries, plus one trailing
 * scenario entry, into fill views, each with its own pair of picture request codes. Saving uploads
 * each view's pictures in turn, starting at index 0, with this activity as the upload listener.
 * onFinished2 advances currentIndex, and once a result exists for every view, submitToServer
 * splits the scenario entry back out and posts the whole record.
 */
package cn.brinevio.oa.app.patrol.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.api.LoadingCallback;
import cn.brinevio.oa.app.base.AlertDialogHelper;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.InspectInfo;
import cn.brinevio.oa.app.beans.PatrolAttendanceIssues;
import cn.brinevio.oa.app.beans.PatrolIssueCheckInInfo;
import cn.brinevio.oa.app.beans.PatrolIssuesScenarioInfo;
import cn.brinevio.oa.app.patrol.api.PatrolApi;
import cn.brinevio.oa.app.patrol.widget.PatrolIssuesFillView;
import cn.brinevio.oa.app.utils.ErrorUtils;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import io.teldalio.common.http.InvocationError;

import java.util.ArrayList;
import java.util.List;

public class PatrolFillIssuesActivity extends BaseActivity3 implements PatrolIssuesFillView.UploadListener {

    /**
     * Set from the launching intent. It is null only when the extra is missing, and in that case
     * the activity finishes.
     */
    private PatrolAttendanceIssues attendanceIssues;

    private TextView pointNameView;
    /**
     * Upload results, in the order the views finish. submitIssues empties it before each attempt,
     * so a retry starts with no leftover results.
     */
    private List<PatrolIssueCheckInInfo> checkInResults = new ArrayList<>();
    /**
     * One view per check-in entry, in list order, with the scenario entry last. Its index is the
     * one used by currentIndex and by the picture request codes.
     */
    private final List<PatrolIssuesFillView> issueViews = new ArrayList<>();

    /**
     * Stays true only if no loaded entry has check 1 or -1. It decides whether saving needs the
     * overwrite prompt.
     */
    private boolean allUnchecked = true;
    private int currentIndex = 0;   //表示当前正在提交的PatrolIssueView

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_fill_issues);
        loadIssues();
        // loadIssues has already called finish() here, but bindHeader would still dereference the
        // null attendanceIssues, so stop.
        if (attendanceIssues == null) {
            return;
        }
        bindViews();
        bindHeader();
    }

    private void loadIssues() {
        attendanceIssues = getIntent().getParcelableExtra("attendance_key");
        if (attendanceIssues == null) {
            LogUtils.d("PatrolFillIssuesActivity", "未携带PatrolAttendanceIssues对象");
            finish();
        } else {
            List<PatrolIssueCheckInInfo> infos;
            if (attendanceIssues.getItemInInfos() != null) {
                infos = attendanceIssues.getItemInInfos();
            } else {
                infos = new ArrayList<>();
            }
            // The scenario entry is appended after the items in either branch, so it always gets
            // the last index.
            if (attendanceIssues.getScenarioInfo() != null) {
                infos.add(new PatrolIssueCheckInInfo(attendanceIssues.getScenarioInfo()));
            } else {
                infos.add(PatrolIssueCheckInInfo.createPatrolScenarioInfo());
            }
            PatrolIssuesFillView fillView;
            for (int i = 0; i < infos.size(); i++) {
                if (infos.get(i).getCheck() == 1 || infos.get(i).getCheck() == -1) {
                    allUnchecked = false;
                }
                fillView = new PatrolIssuesFillView(this);
                // Each view's codes are offset by its index; for example, index 2 gets 103 and
                // 203. onActivityResult matches incoming results against these codes.
                fillView.getPictureView().setRequestCodes(i + 101, i + 201);
                fillView.setPatrolIssuesCheckIn(infos.get(i));
                issueViews.add(fillView);
            }
        }
    }

    private void bindViews() {
        LinearLayout contentRoot = (LinearLayout) findViewById(R.id.contentRoot);
        for (PatrolIssuesFillView issueView : issueViews) {
            contentRoot.addView(issueView);
        }
        pointNameView = (TextView) findViewById(R.id.tv_point_name);
    }

    private void bindHeader() {
        pointNameView.setText("巡检点:" + attendanceIssues.getPointName());
        getRightButton().setImageResource(R.drawable.contact_list_save);
    }

    public static void start(Context context, PatrolAttendanceIssues attendanceIssues) {
        Intent intent = new Intent(context, PatrolFillIssuesActivity.class);
        // Android needs a new task to start an activity from a context that is not an Activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("attendance_key", attendanceIssues);
        context.startActivity(intent);
    }

    @Override
    public void onRightButtonClick() {
        //检查是否所有的事项都检查了
        List<String> uncheckList = new ArrayList<>();
        // Every view is asked, so the message counts all incomplete entries, not just the first
        // one.
        for (PatrolIssuesFillView issueView : issueViews) {
            if (issueView.isExistingUnchecked()) {
                uncheckList.add(issueView.getIssuesInfo().getName());
            }
        }
        if (uncheckList.size() > 0) {
            AlertDialogHelper.createAlertBuilder(this)
                    .setTitle("提交事项")
                    .setMessage("您有" + uncheckList.size() + "项事项未检，请填写完整后提交")
                    .setPositiveButton("确认", null)
                    .show();
        } else if (allUnchecked) {  //所有项都未检,直接提交
            submitIssues();
        } else {    //存在已检项，给用户以提示
            // Some entries already had results when loaded, so the user must confirm before the
            // new submission replaces them.
            AlertDialogHelper.createAlertBuilder(this)
                    .setTitle("提交事项")
                    .setMessage("本次提交后会覆盖上次所有巡检结果，是否覆盖？")
                    .setPositiveButton("覆盖", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            submitIssues();
                        }
                    })
                    .setNegativeButton("返回", null)
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int requestCameraCode;
        int requestGalleryCode;
        for (PatrolIssuesFillView fillView : issueViews) {
            requestCameraCode = fillView.getPictureView().getRequestCameraCode();
            requestGalleryCode = fillView.getPictureView().getRequestGalleryCode();
            // The first view that owns either code takes the result, and break stops the search
            // there.
            if (requestCameraCode == requestCode || requestGalleryCode == requestCode) {
                fillView.getPictureView().addPictureFromResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialogHelper.createAlertBuilder(this)
                .setTitle("巡检事项提交")
                .setMessage("确定要放弃巡检事项的编辑吗？")
                .setPositiveButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PatrolActivity.start(getApplicationContext(), 2, "您没有提交巡检事项");
                        // Leaves through exitWithoutSubmit rather than onBackPressed, which would
                        // only show this dialog again.
                        exitWithoutSubmit();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void onDestroy() {
        if (issueViews != null) {
            // Dismisses any progress each view may still show, so no dialog outlives the activity.
            for (PatrolIssuesFillView fillView : issueViews) {
                fillView.dismissProgress();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onStarted2() {

    }

    @Override
    public void onProgress2(long current, long total) {

    }

    @Override
    public void onFinished2(PatrolIssueCheckInInfo info) {
        // The index is advanced before the size check, so it names the next view to upload. With
        // three views, after the second finish currentIndex is 2 and two results are stored, so
        // view 2 uploads next.
        currentIndex++;
        checkInResults.add(info);
        if (checkInResults.size() == issueViews.size()) {   //所有事项均已上传完成
            submitToServer();
        } else {        //继续上传下一项
            issueViews.get(currentIndex).uploadPictures(PatrolFillIssuesActivity.this);
        }
    }

    @Override
    public void onError2(InvocationError error) {
        // No further upload is started, so the chain stops here. Saving again restarts from view 0
        // with cleared results.
        ToastUtils.showToast(ErrorUtils.getErrorMessage(error.getErrorType()) + ",请稍后重试");
    }

    private void exitWithoutSubmit() {
        // Runs the superclass back handling directly, since this class's own onBackPressed only
        // shows the confirm dialog.
        super.onBackPressed();
    }

    private void submitIssues() {
        if (issueViews.size() == 0) {
            ToastUtils.showToast("事项数量为0，无法提交");
        } else {
            if (checkInResults == null) {
                checkInResults = new ArrayList<>();
            } else {
                checkInResults.clear();
            }
            // Reset so that onFinished2 counts from the first view again.
            currentIndex = 0;
            issueViews.get(0).uploadPictures(this);
        }
    }

    private void submitToServer() {
        //从普通巡检项中提炼出情景项
        PatrolIssuesScenarioInfo scenarioInfo = null;
        List<PatrolIssueCheckInInfo> itemCheckInfos = new ArrayList<>();
        // Iterates a copy so entries can be removed from checkInResults inside the loop without a
        // ConcurrentModificationException.
        itemCheckInfos.addAll(checkInResults);
        for (PatrolIssueCheckInInfo info : itemCheckInfos) {
            // An entry with id -1 is taken as the scenario and removed from the item list. If
            // several entries match, the last one becomes the scenario.
            if (info.getId() == -1) {
                scenarioInfo = new PatrolIssuesScenarioInfo(info);
                checkInResults.remove(info);
            }
        }
        attendanceIssues.setItemInInfos(checkInResults);
        attendanceIssues.setScenarioInfo(scenarioInfo);
        // LoadingCallback gets the message shown while the request runs; only onSuccess is
        // overridden here.
        PatrolApi.submitAttendanceIssues(new LoadingCallback<InspectInfo>(PatrolFillIssuesActivity.this, "正在提交事项...") {
            @Override
            public void onSuccess(InspectInfo info) {
                ToastUtils.showToast("提交成功");
                // Result code 1 opens PatrolActivity with 4, and any other code opens it with 2.
                // Both pass the server's description, and the activity then finishes.
                if (info.getResultCode() == 1) {
                    PatrolActivity.start(PatrolFillIssuesActivity.this, 4, info.getResultDesc());
                } else {
                    PatrolActivity.start(PatrolFillIssuesActivity.this, 2, info.getResultDesc());
                }
                PatrolFillIssuesActivity.this.finish();
            }
        }, attendanceIssues);
    }

}
