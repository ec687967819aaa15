/*
 * Lists patrol issues from a list given at construction, showing each row with
 * PatrolIssueChooseHolder. Tapping a row flips that issue's checked flag and redraws the list.
 * findPositionById finds an issue's index by its id.
 */
package cn.brinevio.oa.app.patrol.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import cn.brinevio.oa.app.base.adapter.YjtBaseAdapter;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolIssuesInfo;
import cn.brinevio.oa.app.patrol.holder.PatrolIssueChooseHolder;

import java.util.List;

public class PatrolIssuesAdapter extends YjtBaseAdapter<PatrolIssuesInfo> {

    public PatrolIssuesAdapter(Context context, List<PatrolIssuesInfo> list) {
        super(context, list);
    }

    @Override
    public YjtBaseHolder<PatrolIssuesInfo> getHolder() {
        return new PatrolIssueChooseHolder(mContext);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The list position is one ahead of the data index, so position 1 toggles item 0.
        PatrolIssuesInfo data = mDatas.get(position - 1);
        data.setIsChecked(!data.isChecked());
        notifyDataSetChanged();
    }

    /**
     * Scans in order and returns the first index whose id matches, or -1 when there is no match or
     * the list is empty.
     */
    public int findPositionById(long id) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }
}
