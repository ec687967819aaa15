/*
 * Adapter for a list of groups with a radio button on each row; a row's radio is checked when its
 * group equals selectedGroup. Tapping a radio records that group and reports it to the
 * GroupSelectListener. This adapter does not refresh the rows after a tap; in FilePasteActivity
 * the listener calls setSelectedGroup back, and that redraws them. setGroups swaps the data
 * without notifying the list.
 */
package cn.brinevio.oa.app.paperscenter.paste;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.GroupInfo;

import java.util.Collections;
import java.util.List;

/**
 * 显示所有群组的ListView的适配器
 */
public class GroupListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty default makes getCount return 0 until setGroups is called.
     */
    private List<GroupInfo> groups = Collections.emptyList();
    private PasteCenterFragment.GroupSelectListener listener;
    private GroupInfo selectedGroup;

    private class GroupViewHolder {
        private TextView nameView;
        private RadioButton radioView;
    }

    public GroupListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(final int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        GroupViewHolder holder;
        // A recycled row reuses its holder, so the child views are looked up only once per
        // inflated row.
        if (view == null) {
            holder = new GroupViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.file_group_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.group_name);
            holder.radioView = (RadioButton) view.findViewById(R.id.group_radio);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        final GroupInfo groupInfo = (GroupInfo) getItem(i);
        // The match uses GroupInfo.equals, not identity.
        if (selectedGroup != null && selectedGroup.equals(groupInfo)) {
            holder.radioView.setChecked(true);
        } else {
            holder.radioView.setChecked(false);
        }
        holder.nameView.setText(groupInfo.getName());
        // The click handler is attached again on every bind, so a recycled row reports the group
        // it now shows.
        holder.radioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap is not recorded as the selection.
                if (listener != null) {
                    selectedGroup = groupInfo;
                    listener.onGroupSelected(groupInfo);
                }
            }
        });
        return view;
    }

    public void setSelectedGroup(final GroupInfo selectedGroup) {
        this.selectedGroup = selectedGroup;
        // Redraws all rows so that the checked radio follows the new selection.
        notifyDataSetChanged();
    }

    public void setOnSelectListener(final PasteCenterFragment.GroupSelectListener listener) {
        this.listener = listener;
    }

    public void setGroups(final List<GroupInfo> groups) {
        this.groups = groups;
    }
}
