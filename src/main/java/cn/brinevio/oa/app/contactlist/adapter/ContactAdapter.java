package cn.brinevio.oa.app.contactlist.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.ContactInfo;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.contactlist.data.ContactEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The document centre's contact picker list: letter headers (view type 0) and contact rows (view
 * type 1) with a check box when checkable. The check state lives in each entry.
 */
public class ContactAdapter extends BaseAdapter {

    private final FragmentActivity activity;
    private final boolean checkable;
    private List<ContactEntry> entries = Collections.emptyList();

    public ContactAdapter(FragmentActivity activity, boolean checkable, int mode) {
        this.activity = activity;
        this.checkable = checkable;
    }

    /** Keeps the caller's list and does not notify. */
    public void setData(List<ContactEntry> entries) {
        this.entries = entries;
    }

    /** The checked contacts, in list order. */
    public List<UserSimpleInfo> getSelectedContacts() {
        List<UserSimpleInfo> result = new ArrayList<UserSimpleInfo>();
        for (ContactEntry entry : entries) {
            if (entry.getViewType() == 1 && entry.isChecked()) {
                ContactInfo info = entry.getContactInfo();
                result.add(new UserSimpleInfo(info.getUserId(), info.getName(), info.getPhone()));
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return entries.get(position).getViewType() == 0 ? 0 : 1;
    }

    /** Headers can't be tapped. */
    @Override
    public boolean isEnabled(int position) {
        return entries.get(position).getViewType() != 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ContactEntry entry = entries.get(position);
        if (entry.getViewType() == 0) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(activity).inflate(R.layout.file_contact_header, parent, false);
            ((TextView) view.findViewById(R.id.header_text)).setText(entry.getContactInfo().getName());
            return view;
        }
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.file_contact_item, parent, false);
        ((TextView) view.findViewById(R.id.item_name)).setText(entry.getContactInfo().getName());
        CheckBox check = (CheckBox) view.findViewById(R.id.item_check);
        check.setOnCheckedChangeListener(null);
        check.setChecked(entry.isChecked());
        check.setVisibility(checkable ? View.VISIBLE : View.GONE);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                entry.setChecked(isChecked);
            }
        });
        return view;
    }
}
