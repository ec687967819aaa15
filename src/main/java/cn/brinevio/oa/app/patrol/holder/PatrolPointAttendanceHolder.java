/*
 * Binds one patrol point's attendance record to a detail row. initView inflates the layout and
 * caches its views. bindView, reached from refreshView, sets the point name, the inspection time
 * and the status area. The status code decides the label and whether the completion icon, arrow
 * and issue summary appear. In the completed case, the record's item list and abnormal item count
 * shape what is shown.
 */
package cn.brinevio.oa.app.patrol.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolPointAttendanceInfo;
import cn.brinevio.oa.app.meeting.utils.DateFormatUtils2;

public class PatrolPointAttendanceHolder extends YjtBaseHolder {

    private TextView tvPointName;
    private TextView tvPatrolTime;
    private TextView tvStatus;
    private ImageView ivCompleted;
    private ImageView ivArrow;
    private TextView tvStatusIssues;

    @Override
    public void refreshView(int pos, Object object) {
        // Unchecked cast; an object of another type raises ClassCastException.
        bindView(pos, (PatrolPointAttendanceInfo) object);
    }

    public PatrolPointAttendanceHolder(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        mConvertView = View.inflate(mContext, R.layout.patrol_record_detail_item, null);
        tvPointName = (TextView) mConvertView.findViewById(R.id.tv_point_name);
        tvPatrolTime = (TextView) mConvertView.findViewById(R.id.tv_patrol_time);
        tvStatus = (TextView) mConvertView.findViewById(R.id.tv_status);
        ivCompleted = (ImageView) mConvertView.findViewById(R.id.iv_completed);
        ivArrow= (ImageView) mConvertView.findViewById(R.id.iv_arrow);
        tvStatusIssues= (TextView) mConvertView.findViewById(R.id.tv_status_issues);

        return mConvertView;
    }


    public void bindView(int pos, PatrolPointAttendanceInfo record) {
        tvPointName.setText(record.getPointName());
        updateInspectTime(record.getInspectInTime());
        updateStatus(record);
    }


    /**
     * 设置考勤状态
     *
     */
    private void updateStatus(PatrolPointAttendanceInfo record) {
        // The arrow is first hidden with GONE. Each status from 1 to 4 then sets it again, so GONE
        // remains only for other codes.
        ivArrow.setVisibility(View.GONE);
        int status = record.getStatus();

        String statusText = new String();
        switch (status) {
            case 1: // 已完成
                // Only a completed point with at least one item record gets the trailing comma in
                // its label and a visible arrow and issue summary. A null or empty list hides both
                // with INVISIBLE.
                if (record.getItemInInfos()!= null && record.getItemInInfos().size() > 0) {
                    statusText = "已完成，";
                    ivArrow.setVisibility(View.VISIBLE);
                    tvStatusIssues.setVisibility(View.VISIBLE);
                }else {
                    statusText = "已完成";
                    ivArrow.setVisibility(View.INVISIBLE);
                    tvStatusIssues.setVisibility(View.INVISIBLE);
                }
                ivCompleted.setVisibility(View.VISIBLE);
                // The icon and the summary text are set even when the summary is hidden. For
                // example, 2 abnormal items give the exception icon and "2项事项异常" in the abnormal
                // colour, while 0 gives the completed icon and "全部事项正常" in the normal colour.
                if(record.getAbnormalItemCount()>0){
                    /*大于0为异常*/
                    ivCompleted.setImageResource(R.drawable.exception_icon_v2);
                    tvStatusIssues.setTextColor(mContext.getResources().getColor(R.color.attendance_abnormal));
                    tvStatusIssues.setText(record.getAbnormalItemCount()+"项事项异常");
                }else {
                    tvStatusIssues.setTextColor(mContext.getResources().getColor(R.color.attendance_normal));
                    tvStatusIssues.setText("全部事项正常");
                    ivCompleted.setImageResource(R.drawable.completed_icon);
                }
                break;
            case 2: // 未完成
                // The incomplete, in-progress and not-started cases leave the views in the same
                // state and differ only in the label.
                ivCompleted.setVisibility(View.INVISIBLE);
                statusText = "未完成";
                ivArrow.setVisibility(View.INVISIBLE);
                tvStatusIssues.setVisibility(View.INVISIBLE);
                break;
            case 3: // 进行中
                ivCompleted.setVisibility(View.INVISIBLE);
                statusText = "进行中";
                ivArrow.setVisibility(View.INVISIBLE);
                tvStatusIssues.setVisibility(View.INVISIBLE);
                break;
            case 4: // 未开始
                ivCompleted.setVisibility(View.INVISIBLE);
                statusText = "未开始";
                ivArrow.setVisibility(View.INVISIBLE);
                tvStatusIssues.setVisibility(View.INVISIBLE);
                break;
        }
        tvStatus.setText("" + statusText);
    }

    // 更新巡检时间
    private void updateInspectTime(String inTime) {
        // TextUtils.isEmpty treats null and "" alike, so a point with no recorded inspection time
        // shows "未巡检" instead of a formatted time.
        if (TextUtils.isEmpty(inTime)) {
            tvPatrolTime.setText("未巡检");
        } else {
            tvPatrolTime.setText(DateFormatUtils2.formatDateTime(inTime));
        }
    }


}
