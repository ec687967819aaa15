/*
 * A multi-select adapter over ContactEntry rows that collects the checked contacts as
 * UserSimpleInfo objects in checkedList. Tapping a row flips its checkbox, and every checkbox
 * shares one change listener. That listener reads the ContactEntry from the checkbox tag, which
 * the holder sets, and adds it to or removes it from checkedList. It then stores the state on the
 * entry so a rebound row shows it again, and tints the row background. Callers read the result
 * through getCheckedList.
 */
package cn.brinevio.oa.app.approval.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.approval.holder.ChooseAdminHolder;
import cn.brinevio.oa.app.base.adapter.YjtBaseAdapter;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.contactlist.data.ContactEntry;

import java.util.ArrayList;
import java.util.List;

public class ChooseAdminAdapter extends YjtBaseAdapter<ContactEntry> {

    private List<UserSimpleInfo> checkedList = new ArrayList<UserSimpleInfo>();

    public ChooseAdminAdapter(Context context) {
        super(context);
    }

    public ChooseAdminAdapter(Context context, List<ContactEntry> datas) {
        super(context, datas);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        // Toggling the checkbox fires changeListener, so a tap on the row and a tap on the
        // checkbox itself go through the same update path.
        CheckBox cbCheck = (CheckBox) view.findViewById(R.id.item_check);
        cbCheck.setChecked(!cbCheck.isChecked());
    }

    @Override
    public void setInnerViewListener(YjtBaseHolder<ContactEntry> holder, int position, ContactEntry entry) {
        super.setInnerViewListener(holder, position, entry);

        // One shared listener serves every row; it finds its entry through the checkbox tag rather
        // than through position.
        if (holder instanceof ChooseAdminHolder) {
            ((ChooseAdminHolder) holder).mCbCheck.setOnCheckedChangeListener(changeListener);
        }
    }

    CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            ContactEntry entry = (ContactEntry) buttonView.getTag();

            addChekedData(entry, isChecked);

            // Storing the state on the entry lets the holder restore the checkbox when this entry
            // is bound again to a recycled row.
            entry.setChecked(isChecked);

            // The checkbox's direct parent view is the one that gets tinted.
            View rootView = (View) buttonView.getParent();

            setCheckedBg(rootView, isChecked);
        }
    };

    @Override
    public YjtBaseHolder<ContactEntry> getHolder() {
        return new ChooseAdminHolder(mContext);
    }

    /**
     * Returns the adapter's own list rather than a copy, so it reflects later checks and unchecks.
     */
    public List<UserSimpleInfo> getCheckedList() {
        return checkedList;
    }

    /**
     * 选中的item 是否被选中来设置背景颜色
     * @param view
     * @param isChecked
     */
    private void setCheckedBg(View view, boolean isChecked) {
        if (isChecked) {
            view.setBackgroundColor(getItemCheckedColorBg());

        } else {
            view.setBackgroundColor(getItemUnCheckedColorBg());
        }
    }

    /**
     * 选中的颜色
     * @return
     */
    private int getItemCheckedColorBg() {
        return Color.parseColor("#ffe2eaf8");
    }

    /**
     * 未选中的颜色
     * @return
     */
    private int getItemUnCheckedColorBg() {
        return Color.parseColor("#fff2f6fc");
    }



    /**
     * 将选中的添加进list
     * 没有选中的移除list
     *
     * @param entry
     * @param isChecked
     */
    private void addChekedData(ContactEntry entry, boolean isChecked) {
        // A new UserSimpleInfo is built on each call. contains and remove therefore match an
        // earlier object only through UserSimpleInfo.equals. The guards keep a double check from
        // adding the contact twice.
        UserSimpleInfo said = new UserSimpleInfo(entry);

        if (isChecked && !checkedList.contains(said)) {
            checkedList.add(said);
        } else if (!isChecked && checkedList.contains(said)) {
            checkedList.remove(said);
        }
    }
}
