/*
 * Binds a patrol point into a deletable list row showing its name, its formatted update time, and
 * a label naming which checks the point requires. After the row is filled, the delete icon's
 * visibility is left to PermissionManager under a fixed permission id. The row layout is the same
 * one the issue and group delete rows use, but here the check-text view stays visible and is
 * filled.
 */
package cn.brinevio.oa.app.patrol.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolPoint;
import cn.brinevio.oa.app.meeting.utils.DateFormatUtils2;
import cn.brinevio.oa.app.permission.PermissionManager;

public class PatrolPointDeleteHolder extends YjtBaseHolder {
    public TextView nameView;
    public TextView checkView;
    public ImageView deleteView;
    public TextView updateTimeView;
    private final String logTag = "PatrolPointHolder";
    
	@Override
	public void refreshView(int position, Object item) {
		bindPoint(position, (PatrolPoint) item);
	}

	public PatrolPointDeleteHolder(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		// The inflated row is also kept in the inherited mConvertView.
		mConvertView = View.inflate(mContext, R.layout.item_can_delete, null);
		nameView = (TextView) mConvertView.findViewById(R.id.tv_name);
		checkView = (TextView) mConvertView.findViewById(R.id.tv_check);
		deleteView = (ImageView) mConvertView.findViewById(R.id.iv_delete);
		updateTimeView = (TextView) mConvertView.findViewById(R.id.tv_update_time);

		return mConvertView;
	}

	public void bindPoint(int position, PatrolPoint item) {
		nameView.setText(item.getName());
		updateTimeView.setText(DateFormatUtils2.formatDate(item.getUpdateTime()));
		
		bindCheckText(item);
		
		trackExposure();
	}

	private void trackExposure() {
		PermissionManager.getInstance().setViewVisibility(270401L, deleteView);
	}

	/**
	 * Builds the check label from two flags. Position 1 with tag 1 gives "位置和标签校验" (position and
	 * tag check), position alone gives "位置校验", and neither gives "无校验" (no check). Only a value of
	 * exactly 1 counts as set; any other value is treated as off.
	 */
	private void bindCheckText(PatrolPoint item) {
		StringBuilder sb = new StringBuilder();
		
		if (item.getCheckPosition() == 1) {
			sb.append("位置");
		}
		
		if (item.getCheckTag() == 1) {
			// The joining word goes in only when a position part already exists, so tag alone
			// gives "标签校验" with no leading connector.
			if (!TextUtils.isEmpty(sb.toString())) {
				sb.append("和");
			}
			sb.append("标签");
		}
		
		if (TextUtils.isEmpty(sb.toString())) {
			sb.append("无");
		}
		
		sb.append("校验");
		
		checkView.setText(sb.toString());
	}
}
