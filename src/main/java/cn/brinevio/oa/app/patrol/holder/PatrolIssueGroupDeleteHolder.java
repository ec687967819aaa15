/*
 * Binds a patrol issue group into the same deletable row layout used for single issues, filling
 * its name and formatted update time and always hiding the check-text view. The delete icon's
 * visibility is then left to PermissionManager, under a permission id that differs from the one
 * used for single-issue rows.
 */
package cn.brinevio.oa.app.patrol.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolIssuesGroupInfo;
import cn.brinevio.oa.app.meeting.utils.DateFormatUtils2;
import cn.brinevio.oa.app.permission.PermissionManager;

public class PatrolIssueGroupDeleteHolder extends YjtBaseHolder {
    public TextView nameView;
    public TextView checkView;
    public ImageView deleteView;
    public TextView updateTimeView;
    private final String logTag = "PatrolPointHolder";
    
	@Override
	public void refreshView(int position, Object item) {
		bindGroup(position, (PatrolIssuesGroupInfo) item);
	}

	public PatrolIssueGroupDeleteHolder(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		// The inflated row is kept in the inherited mConvertView as well as returned.
		mConvertView = View.inflate(mContext, R.layout.item_can_delete, null);
		nameView = (TextView) mConvertView.findViewById(R.id.tv_name);
		checkView = (TextView) mConvertView.findViewById(R.id.tv_check);
		deleteView = (ImageView) mConvertView.findViewById(R.id.iv_delete);
		updateTimeView = (TextView) mConvertView.findViewById(R.id.tv_update_time);

		return mConvertView;
	}

	public void bindGroup(int position, PatrolIssuesGroupInfo item) {
		nameView.setText(item.getName());
		updateTimeView.setText(DateFormatUtils2.formatDate(item.getUpdateTime()));
        checkView.setVisibility(View.GONE);
		
		// Runs on every bind, so the icon's visibility is set again for each group shown in a
		// reused row.
		trackExposure();
	}

	private void trackExposure() {
		PermissionManager.getInstance().setViewVisibility(430402L, deleteView);
	}
}
