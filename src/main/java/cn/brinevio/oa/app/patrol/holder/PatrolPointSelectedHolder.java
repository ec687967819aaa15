/*
 * Binds a patrol point into a row of the selected list. The title shows the point's name and the
 * checkbox mirrors its selected flag. The move-up and move-down buttons are only looked up and
 * exposed as public fields, with no listeners or enabled state set here.
 */
package cn.brinevio.oa.app.patrol.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolPoint;

public class PatrolPointSelectedHolder extends YjtBaseHolder {
    public TextView titleView;
    public CheckBox checkBox;
    public Button moveUpButton;
    public Button moveDownButton;

	@Override
	public void refreshView(int position, Object item) {
		bindPoint(position, (PatrolPoint) item);
	}

    public PatrolPointSelectedHolder(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View convertView = View.inflate(mContext, R.layout.patrol_point_selected_item, null);
        titleView = (TextView) convertView.findViewById(R.id.tv_patrol_point_name);
        checkBox = (CheckBox) convertView.findViewById(R.id.cb_selected);
        moveUpButton = (Button) convertView.findViewById(R.id.btn_move_up);
        moveDownButton = (Button) convertView.findViewById(R.id.btn_move_down);
        return convertView;
    }

	/**
	 * Reads isSelected from the point, not a checked flag, unlike the issue holders that share
	 * this layout.
	 */
	public void bindPoint(int position, final PatrolPoint item) {

        titleView.setText(item.getName());

		// Both branches set the checkbox, so a recycled row never keeps the previous point's
		// state.
		if (item.isSelected()){
			checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
	}
}
