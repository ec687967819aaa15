/*
 * Edits the list of route points that are already selected. Each row's checkbox flips the
 * PatrolPoint's selected flag, and its up and down buttons reorder mDatas in place and refresh.
 * selectAll sets the flag on every point at once. The setInnerViewListener override hands off to
 * setItemListeners, which runs the base setup and then attaches the handlers to a
 * PatrolPointSelectedHolder.
 */
package cn.brinevio.oa.app.patrol.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import cn.brinevio.oa.app.base.adapter.YjtBaseAdapter;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolPoint;
import cn.brinevio.oa.app.patrol.holder.PatrolPointSelectedHolder;

//巡检路线中，已选巡点编辑
public class PatrolPointEditAdapter extends YjtBaseAdapter<PatrolPoint> {
    public PatrolPointEditAdapter(final Context context) {
        super(context);
    }


    @Override
    public YjtBaseHolder<PatrolPoint> getHolder() {
        return new PatrolPointSelectedHolder(mContext);
    }

    /**
     * Sets every point to the same flag and then refreshes, so each row's checkbox is redrawn from
     * the data.
     */
    public void selectAll(final boolean selected) {
        for (PatrolPoint patrolPoint : mDatas) {
            patrolPoint.setSelected(selected);
        }
        notifyDataSetChanged();
    }

    @Override
    public void setInnerViewListener(final YjtBaseHolder<PatrolPoint> holder, final int position, final PatrolPoint data) {
        setItemListeners(holder, position, data);
    }

    public void setItemListeners(final YjtBaseHolder<PatrolPoint> holder, final int position, final PatrolPoint patrolPoint) {
        super.setInnerViewListener(holder, position, patrolPoint);
        if (holder != null && holder instanceof PatrolPointSelectedHolder) {
            ((PatrolPointSelectedHolder) holder).checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The position was captured when the row was bound, so it is checked against
                    // the current size before use. Only the data flag changes here, and no refresh
                    // is requested.
                    if (position < mDatas.size() && position >= 0) {
                        PatrolPoint data = mDatas.get(position);
                        // Null entries are skipped rather than toggled.
                        if (data != null) {
                            data.setSelected(!data.isSelected());
                        }
                    }
                }
            });
            ((PatrolPointSelectedHolder) holder).moveUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The first row stays in place. At position 1 in [A,B,C], B is removed and
                    // re-added at 0, giving [B,A,C].
                    if (position > 0) {
                        PatrolPoint temp = mDatas.remove(position);
                        mDatas.add(position - 1, temp);
                        notifyDataSetChanged();
                    }
                }
            });
            ((PatrolPointSelectedHolder) holder).moveDownButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The last row stays in place. At position 1 in [A,B,C], B is removed and
                    // re-added at 2, giving [A,C,B].
                    if (position < mDatas.size() - 1) {
                        PatrolPoint temp = mDatas.remove(position);
                        mDatas.add(position + 1, temp);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Row clicks get only the base behaviour. Selection changes come from the checkbox handler
     * alone.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        super.onItemClick(parent, view, position, id);
    }

}
