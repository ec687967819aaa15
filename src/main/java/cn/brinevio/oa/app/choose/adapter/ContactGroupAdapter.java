/*
 * Adapter for a group picker built on the shared base adapter and GroupViewHolder, where each row
 * is a group. A row click toggles the group's selection and refreshes the list; its check box
 * toggles it without a refresh. Selection is stored on the group objects themselves, and
 * getSelectedUsers and getSelectedGroups read it back from mDatas.
 */
package cn.brinevio.oa.app.choose.adapter;

import android.content.Context;
import android.view.View;

import cn.brinevio.oa.app.base.adapter.YjtBaseAdapter;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.ContactInfo;
import cn.brinevio.oa.app.beans.GroupInfo;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.choose.holder.GroupViewHolder;
import cn.brinevio.oa.app.contactlist.data.ContactlistGroupInfo;

import java.util.ArrayList;
import java.util.List;

public class ContactGroupAdapter extends YjtBaseAdapter<ContactlistGroupInfo> {

    public ContactGroupAdapter(Context context, List<ContactlistGroupInfo> list) {
        super(context, list);
    }

    @Override
    public YjtBaseHolder<ContactlistGroupInfo> getHolder() {
        return new GroupViewHolder(mContext);
    }

    @Override
    public void onInnerItemClick(View view, int position) {
        ContactlistGroupInfo mInfo = (ContactlistGroupInfo) getItem(position);
        mInfo.setSelected(!mInfo.isSelected());
        notifyDataSetChanged();
    }

    @Override
    public void setInnerViewListener(YjtBaseHolder<ContactlistGroupInfo> holder, int position, ContactlistGroupInfo item) {
        bindCheckListener(holder, position, item);
    }

    public void bindCheckListener(YjtBaseHolder<ContactlistGroupInfo> holder, int position, final ContactlistGroupInfo group) {
        GroupViewHolder viewHolder = (GroupViewHolder) holder;
        // Set again on every bind, replacing the earlier listener, so a recycled check box toggles
        // the group it now shows; no list refresh follows.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                group.setSelected(!group.isSelected());
            }
        });
    }

    /**
     * Collects the members of each selected group once, so a contact in two selected groups is
     * added only for the first, judged by contains (equals) on the contacts seen so far; groups
     * with null contacts add nothing.
     */
    public List<UserSimpleInfo> getSelectedUsers() {
        List<UserSimpleInfo> list = new ArrayList<>();
        List<ContactInfo> added = new ArrayList<>();
        for(ContactlistGroupInfo info : mDatas) {
            if(info.isSelected()) {
                //群组被选中，其下的所有成员也被选中
                ContactInfo[] contacts = info.getContacts();
                if(contacts != null) {
                    for(ContactInfo contact : contacts) {
                        //得到的是选中状态，需要对结果进行去重
                        if(!added.contains(contact)) {
                            added.add(contact);
                            list.add(new UserSimpleInfo(contact));
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns the selected groups in list order, skipping any whose group object is null.
     */
    public List<GroupInfo> getSelectedGroups() {
        List<GroupInfo> list = new ArrayList<>();
        for(ContactlistGroupInfo info : mDatas) {
            if(info.isSelected() && info.getGroup() != null) {
                list.add(info.getGroup());
            }
        }
        return list;
    }
}
