/*
 * Shows the list of selected patrol issues, with rows that can be checked and moved up or down.
 * The row listeners change mDatas in place. Moving a row swaps it with its neighbour and redraws
 * the list, which binds the rows again so each listener gets its new position. setAllChecked sets
 * every item's flag at once.
 */
package cn.brinevio.oa.app.patrol.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import cn.brinevio.oa.app.base.adapter.YjtBaseAdapter;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolIssuesInfo;
import cn.brinevio.oa.app.patrol.holder.PatrolIssueSelectedHolder;

public class PatrolSelectedAdapter extends YjtBaseAdapter<PatrolIssuesInfo> {

    @Override
    public void setInnerViewListener(YjtBaseHolder<PatrolIssuesInfo> holder, int position,
                                     PatrolIssuesInfo object) {
        // Forwards to bindItemListeners, which also runs the base binding.
        bindItemListeners(holder, position, object);
    }

    public PatrolSelectedAdapter(Context context) {
        super(context);
    }

    public void setAllChecked(boolean isChecked) {
        for (PatrolIssuesInfo data : mDatas) {
            data.setIsChecked(isChecked);
        }
        // A single redraw after the loop updates every row, even on an empty list.
        notifyDataSetChanged();
    }

    public void bindItemListeners(YjtBaseHolder<PatrolIssuesInfo> holder,
                                  final int position, final PatrolIssuesInfo data) {
        super.setInnerViewListener(holder, position, data);
        if (holder != null && holder instanceof PatrolIssueSelectedHolder) {
            // 设置选中框的点击监听器选中或者取消
            ((PatrolIssueSelectedHolder) holder).checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position was captured at bind time, so it is checked against the current
                    // size before the item is read.
                    if (position < mDatas.size() && position >= 0) {
                        PatrolIssuesInfo data = mDatas.get(position);
                        if (data != null) {
                            // Toggling changes only the flag and does not redraw the list.
                            data.setIsChecked(!data.isChecked());
                        }
                    }

                }
            });
            // 设置向上移动按钮的点击监听器
            ((PatrolIssueSelectedHolder) holder).moveUpButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The top row cannot move up. For position 2, the item is removed and put back
                    // at index 1, which swaps it with the item above.
                    if (position > 0) {
                        PatrolIssuesInfo data = mDatas.remove(position);
                        mDatas.add(position - 1, data);
                        notifyDataSetChanged();
                    }
                }
            });
            // 设置向下移动按钮的点击监听器
            ((PatrolIssueSelectedHolder) holder).moveDownButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The last row cannot move down. Removing first and inserting at position + 1
                    // swaps the item with the one that was below it.
                    if (position < mDatas.size() - 1) {
                        PatrolIssuesInfo data = mDatas.remove(position);
                        mDatas.add(position + 1, data);
                        notifyDataSetChanged();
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
        return new PatrolIssueSelectedHolder(mContext);
    }

}
