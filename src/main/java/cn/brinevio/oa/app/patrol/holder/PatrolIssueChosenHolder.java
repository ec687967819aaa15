/*
 * Binds a patrol issue into a row of the chosen list, a row that carries a remove icon and move-up
 * and move-down buttons. Only the title is filled from the item. The three controls are public
 * fields that this holder gives no state or listeners.
 */
package cn.brinevio.oa.app.patrol.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolIssuesInfo;

public class PatrolIssueChosenHolder extends YjtBaseHolder {
    public ImageView removeView;
    public Button moveUpButton;
    public Button moveDownButton;
    private TextView titleView;

	@Override
	public void refreshView(int position, Object item) {
		// Fails with ClassCastException if the item is not a PatrolIssuesInfo.
		bindIssue(position, (PatrolIssuesInfo) item);
	}

    public PatrolIssueChosenHolder(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View convertView = View.inflate(mContext, R.layout.listview_choosed_item, null);
        removeView = (ImageView) convertView.findViewById(R.id.iv_remove);
        titleView = (TextView) convertView.findViewById(R.id.tv_title);
        moveUpButton = (Button) convertView.findViewById(R.id.btn_move_up);
        moveDownButton = (Button) convertView.findViewById(R.id.btn_move_down);

        return convertView;
    }

	public void bindIssue(final int position, final PatrolIssuesInfo item)
	{
		titleView.setText(item.getName());
	}
}
