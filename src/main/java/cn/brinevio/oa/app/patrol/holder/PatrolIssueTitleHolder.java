/*
 * Binds a patrol issue into a row inflated from the title-only search item layout, writing the
 * issue's name into the row's single TextView.
 */
package cn.brinevio.oa.app.patrol.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolIssuesInfo;

public class PatrolIssueTitleHolder extends YjtBaseHolder {
    private TextView titleView;

	@Override
	public void refreshView(int position, Object item) {
		// Fails with ClassCastException if the item is not a PatrolIssuesInfo.
		bindIssue(position, (PatrolIssuesInfo) item);
	}

    public PatrolIssueTitleHolder(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View convertView = View.inflate(mContext, R.layout.search_only_title_item, null);
        titleView = (TextView) convertView.findViewById(R.id.tv_title);
        return convertView;
    }

	public void bindIssue(int position, PatrolIssuesInfo item) {
		titleView.setText(item.getName());
	}
}
