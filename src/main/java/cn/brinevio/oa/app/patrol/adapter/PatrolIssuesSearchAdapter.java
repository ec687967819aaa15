/*
 * Shows patrol issues from a given list, with each row built by PatrolIssueTitleHolder. It adds no
 * listeners or click handling to YjtBaseAdapter.
 */
package cn.brinevio.oa.app.patrol.adapter;

import android.content.Context;

import cn.brinevio.oa.app.base.adapter.YjtBaseAdapter;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolIssuesInfo;
import cn.brinevio.oa.app.patrol.holder.PatrolIssueTitleHolder;

import java.util.List;

public class PatrolIssuesSearchAdapter extends YjtBaseAdapter<PatrolIssuesInfo> {

    public PatrolIssuesSearchAdapter(Context context, List<PatrolIssuesInfo> list) {
        super(context, list);
    }

    @Override
    public YjtBaseHolder<PatrolIssuesInfo> getHolder() {
        return new PatrolIssueTitleHolder(mContext);
    }

}
