/*
 * Binds an issue group into the header row of an expandable list. The row shows the group name, a
 * checkbox mirroring the group's checked flag, the number of issues in the group, and an arrow. It
 * extends the expandable base holder, whose refreshView also receives the current expansion state,
 * and bindGroup uses that state to pick the arrow drawable.
 */
package cn.brinevio.oa.app.patrol.holder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.holder.YjtBaseExpandHolder;
import cn.brinevio.oa.app.beans.PatrolIssuesGroupInfo;

public class PatrolIssueGroupHolder extends YjtBaseExpandHolder {
	public TextView titleView;
	public CheckBox checkBox;
	public TextView countView;
	public ImageView arrowView;

	@Override
	public void refreshView(int groupPosition, Object groupData, boolean isExpanded) {
		PatrolIssuesGroupInfo info = (PatrolIssuesGroupInfo) groupData;
		bindGroup(groupPosition, info, isExpanded);
	}

    public PatrolIssueGroupHolder(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View convertView = View.inflate(mContext, R.layout.patrol_choose_issues_group_item, null);
        titleView = (TextView) convertView.findViewById(R.id.tv_title);
        checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
        countView = (TextView) convertView.findViewById(R.id.tv_count);
        arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
        return convertView;
    }

	public void bindGroup(int groupPosition, final PatrolIssuesGroupInfo item, boolean isExpanded) {
		titleView.setText(item.getName());

		checkBox.setChecked(item.isChecked());
		// A null issue list counts as zero. For example, a group holding 3 issues shows "3".
		if (item.getItemInfo() != null)	{
			// Concatenating with "" turns the count into text. Passing a bare int to setText would
			// be read as a string resource id instead.
			countView.setText(item.getItemInfo().size() + "");
		} else {
			countView.setText("0");
		}

		// The arrow points down when the group is expanded and right when it is collapsed.
		if (isExpanded) {
			arrowView.setImageResource(R.drawable.ic_arrow_down);
		} else {
			arrowView.setImageResource(R.drawable.ic_arrow_right);
		}
	}
}
