/*
 * Binds a patrol issue into a row of the unselected list, reusing the patrol point unselected-item
 * layout. The title shows the issue name and the public checkbox mirrors the issue's checked flag.
 */
package cn.brinevio.oa.app.patrol.holder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolIssuesInfo;

public class PatrolIssueUnselectedHolder extends YjtBaseHolder {
    public TextView titleView;
    public CheckBox checkBox;

	@Override
	public void refreshView(int position, Object item) {
		bindIssue(position, (PatrolIssuesInfo) item);
	}

    public PatrolIssueUnselectedHolder(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View convertView = View.inflate(mContext, R.layout.patrol_point_unselected_item, null);
        titleView = (TextView) convertView.findViewById(R.id.tv_patrol_point_name);
        checkBox = (CheckBox) convertView.findViewById(R.id.cb_selected);
        return convertView;
    }

	public void bindIssue(final int position, final PatrolIssuesInfo item) {

        titleView.setText(item.getName());

		// Both states are written explicitly, so a recycled row drops the checkbox state of the
		// issue it showed before.
		if (item.isChecked()){
			checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
	}
}
