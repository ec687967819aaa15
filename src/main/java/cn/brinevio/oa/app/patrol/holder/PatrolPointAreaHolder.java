/*
 * Binds a patrol point to a single-text list row showing the point's name; initView must run first
 * so the cached text view exists.
 */
package cn.brinevio.oa.app.patrol.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolPoint;

public class PatrolPointAreaHolder extends YjtBaseHolder {

    private TextView attendanceAreaView;

   /* 刷新item*/
    @Override
    public void refreshView(int pos, Object object) {
        bindView(pos, (PatrolPoint) object);
    }

    public PatrolPointAreaHolder(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        mConvertView = View.inflate(mContext, R.layout.item_createtag_attendancearea, null);
        attendanceAreaView = (TextView) mConvertView.findViewById(R.id.attendance_area);
        return mConvertView;
    }

    public void bindView(int pos, PatrolPoint area) {
        // A null point is skipped, leaving the text the row already had.
        if (area!=null){
            attendanceAreaView.setText(area.getName());
        }
    }
}
