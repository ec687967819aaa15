/*
 * Shows the patrol issues not yet selected, each row with a checkbox. Tapping a checkbox flips
 * that issue's flag in mDatas without redrawing. setAllChecked sets every flag and redraws once.
 */
package cn.brinevio.oa.app.patrol.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import cn.brinevio.oa.app.base.adapter.YjtBaseAdapter;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolIssuesInfo;
import cn.brinevio.oa.app.patrol.holder.PatrolIssueUnselectedHolder;

public class PatrolUnSelectedAdapter extends YjtBaseAdapter<PatrolIssuesInfo> {

    @Override
    public void setInnerViewListener(YjtBaseHolder<PatrolIssuesInfo> holder, int position,
                                     PatrolIssuesInfo object) {
        // Forwards to bindCheckListener, which also runs the base binding.
        bindCheckListener(holder, position, object);
    }

    public PatrolUnSelectedAdapter(Context context) {
        super(context);
    }

    public void setAllChecked(boolean isChecked) {
        for (PatrolIssuesInfo data : mDatas) {
            data.setIsChecked(isChecked);
        }
        notifyDataSetChanged();
    }

    public void bindCheckListener(YjtBaseHolder<PatrolIssuesInfo> holder, final int position,
                                  final PatrolIssuesInfo data) {
        super.setInnerViewListener(holder, position, data);
        if (holder != null && holder instanceof PatrolIssueUnselectedHolder) {
            ((PatrolIssueUnselectedHolder) holder).checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The captured position is checked against the current list size. Unlike the
                    // selected list, the item read here is not checked for null.
                    if (position < mDatas.size() && position >= 0) {
                        PatrolIssuesInfo data = mDatas.get(position);
                        data.setIsChecked(!data.isChecked());
                    }

                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public YjtBaseHolder<PatrolIssuesInfo> getHolder() {
        return new PatrolIssueUnselectedHolder(mContext);
    }

}
