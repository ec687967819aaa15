/*
 * Binds a patrol point into a row of the unselected list. The title shows the point's name and the
 * public checkbox mirrors the point's selected flag.
 */
package cn.brinevio.oa.app.patrol.holder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolPoint;

public class PatrolPointUnselectedHolder extends YjtBaseHolder {
    public TextView titleView;
    public CheckBox checkBox;

	@Override
	public void refreshView(int position, Object item) {
		bindPoint(position, (PatrolPoint) item);
	}

    public PatrolPointUnselectedHolder(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        // The inflated row is stored in the inherited mConvertView as well as returned.
        mConvertView = View.inflate(mContext, R.layout.patrol_point_unselected_item, null);
        titleView = (TextView) mConvertView.findViewById(R.id.tv_patrol_point_name);
        checkBox = (CheckBox) mConvertView.findViewById(R.id.cb_selected);
        return mConvertView;
    }

	public void bindPoint(int position, final PatrolPoint item) {

        titleView.setText(item.getName());

		// The checkbox is written in both cases, so a reused row reflects only the current point.
		if (item.isSelected()){
			checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
	}
}
