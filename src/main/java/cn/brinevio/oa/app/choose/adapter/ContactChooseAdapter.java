/*
 * Adapter for a contact picker list with two view types: type 0 rows are disabled, and type 1 rows
 * carry a check box. Once setListView is called, it also acts as the ListView's click listener,
 * and a click toggles the entry. The special entry with user id -2 checks or unchecks every type 1
 * row, while unchecking any other row clears that special entry. getSelectedUsers then collects
 * the checked type 1 users, skipping the special entry.
 */
package cn.brinevio.oa.app.choose.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.choose.holder.ContactViewHolder;
import cn.brinevio.oa.app.contactlist.data.ContactEntry;

import java.util.ArrayList;
import java.util.List;

public class ContactChooseAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    public Context context;
    public List<ContactEntry> items;
    /**
     * Set through setListView; its header count offsets both click positions and item ids.
     */
    public ListView listView;

    private boolean canSelectAll = true;
    private boolean specialSelected = false;

    public ContactChooseAdapter(Context con, List<ContactEntry> list) {
        context = con;
        items = list;
    }

    public void setItems(List<ContactEntry> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListView(ListView lv) {
        listView = lv;
        if(listView != null) {
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Shifts the position back by the ListView's header count, e.g. position 5 with one header
        // gives id 4; with no ListView set, the id equals the position.
        return i - (listView != null ? listView.getHeaderViewsCount() : 0);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's own view type, 0 or 1, picks the row layout, matching the two types declared
        // in getViewTypeCount.
        return ((ContactEntry) getItem(position)).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder = null;
        int viewType = getItemViewType(position);
        // New rows get a holder built for this view type; recycled rows rely on the view carrying
        // its holder as tag, and the list only hands back views of the same type.
        if(convertView == null) {
            holder = createHolder(viewType);
            convertView = holder.getRootView();
        }
        else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        // Tags the divider with the previous entry's view type so the holder can compare it with
        // this row; the first row has no predecessor and is skipped.
        if(position > 0 && holder.dividerView != null) {
            ContactEntry entry = (ContactEntry) getItem(position - 1);
            if(entry != null) {
                holder.dividerView.setTag(entry.getViewType());
            }
        }
        ContactEntry entry = (ContactEntry) getItem(position);
        if(entry != null) {
            bindSelectedTag(holder, position, entry, viewType);
            holder.bindItem(position, entry, viewType);
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        int viewType = ((ContactEntry) getItem(position)).getViewType();
        // Type 0 rows cannot be clicked; other rows defer to the base adapter.
        return viewType == 0 ? false : super.isEnabled(position);
    }

    // a user id of -2 marks the "select all" entry
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Click positions include header views, so the header count is subtracted to reach the
        // entry index, e.g. position 3 with one header reads entry 2; this needs setListView to
        // have been called.
        ContactEntry entry = (ContactEntry) getItem(position - listView.getHeaderViewsCount());
        entry.setChecked(!entry.isChecked());
        // Checking the -2 entry checks every type 1 entry, itself included; unchecking it clears
        // them all.
        if(entry.getContactInfo().getUserId().longValue() == -2L) {
            setAllSelected(entry.isChecked());
        }
        // Unchecking an ordinary user also unchecks the -2 entry; checking one does not re-check
        // it, even when every user ends up checked.
        if(entry.getContactInfo().getUserId().longValue() != -2L && !entry.isChecked()) {
            uncheckSpecialItem();
        }
        // All check changes are applied to the entries first, then this single refresh redraws the
        // list.
        notifyDataSetChanged();
    }

    private ContactViewHolder createHolder(int viewType) {
        ContactViewHolder holder = new ContactViewHolder(context, viewType);
        return holder;
    }

    private void bindSelectedTag(ContactViewHolder holder, int position, ContactEntry entry, int viewType) {
        // Only type 1 rows have their check box tagged with the entry.
        if(viewType == 1) {
            holder.checkBox.setTag(entry);
        }
    }

    /**
     * Changes check state only on type 1 entries and does not refresh the list itself; onItemClick
     * refreshes afterwards.
     */
    public void setAllSelected(boolean selected) {
        for(ContactEntry entry : items) {
            if(1 == entry.getViewType()) {
                entry.setChecked(selected);
            }
        }
    }

    /**
     * Finds the first type 1 entry with user id -2, unchecks it and stops there; like
     * setAllSelected, it does not refresh the list.
     */
    public void uncheckSpecialItem() {
        for(ContactEntry entry : items) {
            if(1 == entry.getViewType()) {
                if(entry.getContactInfo().getUserId().longValue() == -2L) {
                    entry.setChecked(false);
                    canSelectAll = false;
                    specialSelected = false;
                    break;
                }
            }
        }
    }


    /**
     * Returns a new list, in display order, of checked type 1 entries wrapped as UserSimpleInfo,
     * leaving out the -2 entry; it is empty when nothing is checked.
     */
    public List<UserSimpleInfo> getSelectedUsers() {
        List<UserSimpleInfo> list = new ArrayList<>();
        for(ContactEntry entry : items) {
            if(1 == entry.getViewType()) {
                if(entry.getContactInfo().getUserId().longValue() != -2L) {
                    if(entry.isChecked()) {
                        list.add(new UserSimpleInfo(entry));
                    }
                }
            }
        }
        return list;
    }
}
