/*
 * Lists candidate route points to choose from, using a data list supplied at construction. Each
 * row's checkbox in a PatrolPointUnselectedHolder flips that point's selected flag, and selectAll
 * sets the flag on every point. The setInnerViewListener override hands off to setItemListeners,
 * which runs the base setup before attaching the checkbox handler. No reordering is offered.
 */
package cn.brinevio.oa.app.patrol.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import cn.brinevio.oa.app.base.adapter.YjtBaseAdapter;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolPoint;
import cn.brinevio.oa.app.patrol.holder.PatrolPointUnselectedHolder;

import java.util.List;

public class PatrolPointSelectAdapter extends YjtBaseAdapter<PatrolPoint> {

    public PatrolPointSelectAdapter(final Context context, final List datas) {
        super(context, datas);
    }

    @Override
    public YjtBaseHolder<PatrolPoint> getHolder() {
        return new PatrolPointUnselectedHolder(mContext);
    }

    /**
     * Applies one flag value to each point in mDatas, then refreshes so all checkboxes are
     * redrawn.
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
        if (holder != null && holder instanceof PatrolPointUnselectedHolder) {
            ((PatrolPointUnselectedHolder) holder).checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The bound position is checked against the current list size before the
                    // lookup. The toggle changes only the data flag and does not trigger a
                    // refresh.
                    if (position < mDatas.size() && position >= 0) {
                        PatrolPoint data = mDatas.get(position);
                        data.setSelected(!data.isSelected());
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        super.onItemClick(parent, view, position, id);
    }

}
