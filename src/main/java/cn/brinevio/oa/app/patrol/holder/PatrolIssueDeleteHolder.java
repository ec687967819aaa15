/*
 * Binds a patrol issue into a deletable list row showing its name and formatted update time, and
 * always hides the check-text view. After the row is filled, the delete icon's visibility is
 * handed to PermissionManager together with a fixed permission id. Whether the icon shows
 * therefore depends on that manager, not on the issue.
 */
package cn.brinevio.oa.app.patrol.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolIssuesInfo;
import cn.brinevio.oa.app.meeting.utils.DateFormatUtils2;
import cn.brinevio.oa.app.permission.PermissionManager;

public class PatrolIssueDeleteHolder extends YjtBaseHolder {
    public TextView nameView;
    public TextView checkView;
    public ImageView deleteView;
    public TextView updateTimeView;
    private final String logTag = "PatrolPointHolder";
    
	@Override
	public void refreshView(int position, Object item) {
		bindIssue(position, (PatrolIssuesInfo) item);
	}

	public PatrolIssueDeleteHolder(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		// The inflated row is stored in the inherited mConvertView as well as returned.
		mConvertView = View.inflate(mContext, R.layout.item_can_delete, null);
		nameView = (TextView) mConvertView.findViewById(R.id.tv_name);
		checkView = (TextView) mConvertView.findViewById(R.id.tv_check);
		deleteView = (ImageView) mConvertView.findViewById(R.id.iv_delete);
		updateTimeView = (TextView) mConvertView.findViewById(R.id.tv_update_time);

		return mConvertView;
	}

	public void bindIssue(int position, PatrolIssuesInfo item) {
		nameView.setText(item.getName());
		updateTimeView.setText(DateFormatUtils2.formatDate(item.getUpdateTime()));
        checkView.setVisibility(View.GONE);
		
		// Runs on every bind, so a reused row always has its delete icon set again by the
		// permission check.
		trackExposure();
	}

	private void trackExposure() {
		PermissionManager.getInstance().setViewVisibility(430401L, deleteView);
	}
}
