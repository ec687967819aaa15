/*
 * Backs a list of chosen patrol issues in which each row has remove, move-up and move-down buttons
 * that edit the shared mDatas list in place and then call notifyDataSetChanged. getHolder supplies
 * a PatrolIssueChosenHolder for each row. The setInnerViewListener override hands off to
 * setItemListeners, which runs the base listener setup first and then attaches the three button
 * handlers using the row position captured at that moment.
 */
package cn.brinevio.oa.app.patrol.adapter;

import android.content.Context;
import android.view.View;

import cn.brinevio.oa.app.base.adapter.YjtBaseAdapter;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolIssuesInfo;
import cn.brinevio.oa.app.patrol.holder.PatrolIssueChosenHolder;

import java.util.List;

public class PatrolIssuesAdapter2 extends YjtBaseAdapter<PatrolIssuesInfo> {

    public PatrolIssuesAdapter2(final Context context, final List datas) {
        super(context, datas);
    }

    @Override
    public YjtBaseHolder<PatrolIssuesInfo> getHolder() {
        return new PatrolIssueChosenHolder(mContext);
    }

    @Override
    public void setInnerViewListener(final YjtBaseHolder<PatrolIssuesInfo> holder, final int position, final PatrolIssuesInfo data) {
        setItemListeners(holder, position, data);
    }


    public void setItemListeners(final YjtBaseHolder<PatrolIssuesInfo> holder, final int position, final PatrolIssuesInfo data) {
        super.setInnerViewListener(holder, position, data);
        if (holder != null && holder instanceof PatrolIssueChosenHolder) {
            ((PatrolIssueChosenHolder) holder).removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Removal shifts every later item up by one, and the refresh lets the list
                    // redraw from the shortened mDatas.
                    PatrolIssuesAdapter2.this.mDatas.remove(position);
                    PatrolIssuesAdapter2.this.notifyDataSetChanged();
                }
            });
            ((PatrolIssueChosenHolder) holder).moveUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The first row cannot move up. Otherwise the item moves back one place: in
                    // [A,B,C] at position 2, removing C leaves [A,B], and inserting it at 1 gives
                    // [A,C,B].
                    if (position > 0) {
                        PatrolIssuesInfo temp = PatrolIssuesAdapter2.this.mDatas.remove(position);
                        PatrolIssuesAdapter2.this.mDatas.add(position - 1, temp);
                        PatrolIssuesAdapter2.this.notifyDataSetChanged();
                    }
                }
            });
            ((PatrolIssueChosenHolder) holder).moveDownButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The last row cannot move down. In [A,B,C] at position 0, removing A leaves
                    // [B,C], and inserting it at 1 gives [B,A,C].
                    if (position < PatrolIssuesAdapter2.this.mDatas.size() - 1) {
                        PatrolIssuesInfo temp = PatrolIssuesAdapter2.this.mDatas.remove(position);
                        PatrolIssuesAdapter2.this.mDatas.add(position + 1, temp);
                        PatrolIssuesAdapter2.this.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
