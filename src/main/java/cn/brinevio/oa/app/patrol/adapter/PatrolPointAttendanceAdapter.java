/*
 * Shows patrol attendance per point and opens the issue record screen when a row is clicked. A
 * click first runs the base onItemClick. The item is then checked for its type, for status 1 and
 * for a bound issue-item list before a PatrolAttendanceIssues bundle is handed to
 * PatrolIssueRecordActivity.launchForAttendance.
 */
package cn.brinevio.oa.app.patrol.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import cn.brinevio.oa.app.base.adapter.YjtBaseAdapter;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolAttendanceIssues;
import cn.brinevio.oa.app.beans.PatrolPointAttendanceInfo;
import cn.brinevio.oa.app.patrol.activitys.PatrolIssueRecordActivity;
import cn.brinevio.oa.app.patrol.holder.PatrolPointAttendanceHolder;
import cn.brinevio.oa.app.utils.ToastUtils;

public class PatrolPointAttendanceAdapter extends YjtBaseAdapter<PatrolPointAttendanceInfo> {

    public PatrolPointAttendanceAdapter(Context context) {
        super(context);
    }

    @Override
    public YjtBaseHolder<PatrolPointAttendanceInfo> getHolder() {
        return new PatrolPointAttendanceHolder(mContext);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Object item = getItem(position);
        if (item instanceof PatrolPointAttendanceInfo) {
            //未巡检的不让查看
            if (((PatrolPointAttendanceInfo) item).getStatus() == 1) {
                // Only a null item list is rejected with a toast. An empty, non-null list still
                // opens the screen.
                if (((PatrolPointAttendanceInfo) item).getItemInInfos() == null) {
                    ToastUtils.showToast("该巡检点未绑定巡检事项，无法查看");
                    return;
                }
                // The bundle carries just two fields: the item list and the scenario info taken
                // from the clicked row.
                PatrolAttendanceIssues info = new PatrolAttendanceIssues();
                info.setItemInInfos(((PatrolPointAttendanceInfo) item).getItemInInfos());
                info.setScenarioInfo(((PatrolPointAttendanceInfo) item).getScenarioInfo());
                PatrolIssueRecordActivity.launchForAttendance(mContext, info);
            }
        }


    }
}
