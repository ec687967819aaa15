/*
 * Binds one patrol attendance record to a list row. initView inflates the row layout and caches
 * its child views in fields, and bindView, reached from refreshView, fills them. The record's
 * round number picks one of two time layouts, and its abnormal count decides whether the exception
 * text and marker show. Its status code picks the label and completion icon. initView must run
 * before bindView, since every bind writes through the cached fields.
 */
package cn.brinevio.oa.app.patrol.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolAttendanceInfo;
import cn.brinevio.oa.app.meeting.utils.DateFormatUtils2;

public class PatrolAttendanceHolder extends YjtBaseHolder {
	
	private TextView tvRouteName;
	private TextView tvPlanTime;
	private TextView tvCompletePoint;
	private TextView tvAllPoint;
	private TextView tvStatus;
	private TextView tvSplitSymbol;
	private TextView tvExceptionPoint;
	private TextView tvRound;

	private LinearLayout llPatrolPetrol;
	private LinearLayout llPatrolClass;

	private ImageView ivCompleteStatus;

	   /* 刷新item*/
    @Override
    public void refreshView(int pos, Object object) {
        // The object is cast without a check, so an object of any other type raises
        // ClassCastException here.
        bindView(pos, (PatrolAttendanceInfo) object);
    }

	public PatrolAttendanceHolder(Context context) {
		super(context);
	}
	
	@Override
	public View initView() {
		// The inflated row is kept in the base class's mConvertView and also returned to the
		// caller.
		mConvertView = View.inflate(mContext, R.layout.patrol_record_item, null);
		tvRouteName = (TextView) mConvertView.findViewById(R.id.tv_route_name);
		tvPlanTime = (TextView) mConvertView.findViewById(R.id.tv_plan_time);
		tvCompletePoint = (TextView) mConvertView.findViewById(R.id.tv_complete_point);
		tvAllPoint = (TextView) mConvertView.findViewById(R.id.tv_all_point);
		tvStatus = (TextView) mConvertView.findViewById(R.id.tv_status);
		tvSplitSymbol = (TextView) mConvertView.findViewById(R.id.tv_split_symbol);
		tvExceptionPoint = (TextView) mConvertView.findViewById(R.id.tv_exception_point);
		tvRound = (TextView) mConvertView.findViewById(R.id.tv_round);

		ivCompleteStatus = (ImageView) mConvertView.findViewById(R.id.iv_complete_status);

		llPatrolClass = (LinearLayout) mConvertView.findViewById(R.id.ll_patrol_class);
		llPatrolPetrol = (LinearLayout) mConvertView.findViewById(R.id.ll_patrol_petrol);
		
		return mConvertView;
	}
	

	public void bindView(int pos, PatrolAttendanceInfo record) {
		tvRouteName.setText(record.getLineName());
        // A positive round shows only the time span plus a round label. Zero or less falls back to
        // the duty date layout, which hides the round section.
        if(record.getRound() > 0) {
			updateRoundTime(record);
		}else{
			updateDutyTime(record);
		}

		// Counts are joined onto an empty string because TextView.setText(int) would treat a plain
		// int as a string resource id.
		tvCompletePoint.setText("" + record.getFinishPoints()); // 完成巡检点
		tvAllPoint.setText("" + record.getAllPoints()); // 总点数
		// The separator and the exception text are toggled together, so a row rebound to a record
		// with no abnormal points hides both again. For 3 abnormal points the text is "3" followed
		// by the patrol_point_exception string.
		if (record.getAbnormalCount() > 0) {
			tvSplitSymbol.setVisibility(View.VISIBLE);
			tvExceptionPoint.setVisibility(View.VISIBLE);
			tvExceptionPoint.setText(record.getAbnormalCount() + mContext.getString(R.string.patrol_point_exception));
		}else {
			tvSplitSymbol.setVisibility(View.GONE);
			tvExceptionPoint.setVisibility(View.GONE);
		}

		updateStatus(record);// 设置考勤状态
	}

	// 设置考勤状态
	private void updateStatus(PatrolAttendanceInfo record) {
		int status = record.getStatus();
 
		String statusText = new String();
		// Every listed case sets the icon's visibility explicitly, so an earlier bind's icon does
		// not linger. When the icon is not shown it is INVISIBLE, which keeps its space in the
		// layout. Abnormal points replace the completed icon with the exception icon.
		switch (status) {
		case 1: // 已完成
			ivCompleteStatus.setVisibility(View.VISIBLE);
			if (record.getAbnormalCount() > 0) {
				ivCompleteStatus.setImageResource(R.drawable.exception_icon_v2);
			} else {
				ivCompleteStatus.setImageResource(R.drawable.completed_icon);
			}
			statusText = "已完成";
			break;
			
		case 2: // 未完成
			if (record.getAbnormalCount() > 0) {
				ivCompleteStatus.setImageResource(R.drawable.exception_icon_v2);
				ivCompleteStatus.setVisibility(View.VISIBLE);
			} else {
				ivCompleteStatus.setVisibility(View.INVISIBLE);
			}
			statusText = "未完成";
			break;

		case 3: // 进行中
			if (record.getAbnormalCount() > 0) {
				ivCompleteStatus.setImageResource(R.drawable.exception_icon_v2);
				ivCompleteStatus.setVisibility(View.VISIBLE);
			} else {
				ivCompleteStatus.setVisibility(View.INVISIBLE);
			}
			statusText = "进行中";
			break;

		case 4: // 未开始
			if (record.getAbnormalCount() > 0) {
				ivCompleteStatus.setImageResource(R.drawable.exception_icon_v2);
				ivCompleteStatus.setVisibility(View.VISIBLE);
			} else {
				ivCompleteStatus.setVisibility(View.INVISIBLE);
			}
			statusText = "未开始";
			break;
		}
		tvStatus.setText("" + statusText);
	}

	// 更新班次名称时间
	private void updateDutyTime(PatrolAttendanceInfo record) {
		String date = null;
		if (record.getDutyDate() != null) {
			date = DateFormatUtils2.formatDate(record.getDutyDate());
		}
		// The text is the formatted duty date, a space, then the in-time and out-time joined by
		// "~".
		tvPlanTime.setText(date + " " + record.getInSTime() + "~" + record.getOutTime());
		llPatrolPetrol.setVisibility(View.GONE); // 轮次信息不显示
	}

	// 更新轮次时间
    private void updateRoundTime(PatrolAttendanceInfo record) {
		// The round layout shows "in~out" with no date. The label is built as "第" + round + "轮",
		// so round 2 gives "第2轮".
		tvPlanTime.setText(record.getInSTime() + "~" + record.getOutTime());
		tvRound.setText("第" + record.getRound()+"轮");
		llPatrolPetrol.setVisibility(View.VISIBLE);
	}

}
