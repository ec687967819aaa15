/*
 * Lists the points of a patrol route, drawing each PatrolPoint through a PatrolPointAreaHolder. It
 * uses the base constructor that takes only a context and adds no click or editing behaviour of
 * its own.
 */
package cn.brinevio.oa.app.patrol.adapter;

import android.content.Context;

import cn.brinevio.oa.app.base.adapter.YjtBaseAdapter;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolPoint;
import cn.brinevio.oa.app.patrol.holder.PatrolPointAreaHolder;

//巡检路线中地点列表适配器
public class PatrolPointAdapter extends YjtBaseAdapter<PatrolPoint> {

    public PatrolPointAdapter(final Context context) {
        super(context);
    }

    @Override
    public YjtBaseHolder<PatrolPoint> getHolder() {
        return new PatrolPointAreaHolder(mContext);
    }

}
