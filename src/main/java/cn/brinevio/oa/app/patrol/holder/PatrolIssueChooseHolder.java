/*
 * Binds a patrol issue into a selectable list row. initView inflates the row and keeps its title
 * and checkbox, and each bindIssue call then sets the issue name and mirrors the issue's checked
 * flag.
 */
package cn.brinevio.oa.app.patrol.holder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolIssuesInfo;

public class PatrolIssueChooseHolder extends YjtBaseHolder {
    public CheckBox checkBox;
    private TextView titleView;

	@Override
	public void refreshView(int position, Object item) {
		bindIssue(position, (PatrolIssuesInfo) item);
	}

    public PatrolIssueChooseHolder(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View convertView = View.inflate(mContext, R.layout.patrol_choose_issues_item, null);
        titleView = (TextView) convertView.findViewById(R.id.tv_title);
        checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
        return convertView;
    }

	public void bindIssue(final int position, final PatrolIssuesInfo item) {
		titleView.setText(item.getName());

		// The checked state is copied from the item on every bind, so a reused row shows this
		// issue's state rather than the previous one's.
		checkBox.setChecked(item.isChecked());
	}
}
