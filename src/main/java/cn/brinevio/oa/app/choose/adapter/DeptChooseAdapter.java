/*
 * Adapter listing one department's contents as a flat list, with its members first and then its
 * child departments. It caches both counts, so setDept must be called whenever the department or
 * its lists change. As the ListView's click listener, it toggles members or reports department
 * clicks. As the check-change and touch listener of each row's check box, it stores the new state
 * on the item and tells the DeptSelectListener, flagging whether a department change followed a
 * touch.
 */
package cn.brinevio.oa.app.choose.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;

import cn.brinevio.oa.app.beans.DeptDetailInfo;
import cn.brinevio.oa.app.beans.DeptDetailUserInfo;
import cn.brinevio.oa.app.choose.dept.DeptSelectListener;
import cn.brinevio.oa.app.choose.holder.StructViewHolder;

public class DeptChooseAdapter extends BaseAdapter implements View.OnTouchListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    public Context context;
    public DeptDetailInfo dept;
    /**
     * Cached sizes of dept's child and member lists; they give getCount and the position where
     * children start.
     */
    public int childCount = 0;
    public int memberCount = 0;
    public ListView listView;
    private DeptSelectListener listener;
    /**
     * Set by onTouch when a department check box is touched, and cleared after the next department
     * check change is reported to the listener.
     */
    private boolean deptTouched = false;

    public DeptChooseAdapter(Context con, DeptDetailInfo info) {
        context = con;
        dept = info;
        childCount = countChildren();
        memberCount = countMembers();
    }

    public void setDept(DeptDetailInfo info) {
        dept = info;
        childCount = countChildren();
        memberCount = countMembers();
        notifyDataSetChanged();
    }

    public void setListView(ListView lv) {
        listView = lv;
        if(listView != null) {
            listView.setOnItemClickListener(this);
        }
    }

    //结构项(部门,人员)的总数
    @Override
    public int getCount() {
        return memberCount + childCount;
    }

    //返回的结构项(部门,人员)
    @Override
    public Object getItem(int i) {
        // With 3 members and 2 children, positions 0 to 2 return members 0 to 2, and positions 3
        // and 4 return children 0 and 1.
        if(i < memberCount) {
            if(dept.getMembers() != null) {
                return dept.getMembers().get(i);
            }
        } else {
            if(dept.getChildren() != null) {
                return dept.getChildren().get(i - memberCount);
            }
        }
        // If the needed list is null, an empty placeholder DeptDetailInfo is returned rather than
        // null.
        return new DeptDetailInfo();
    }

    @Override
    public long getItemId(int i) {
        //当i小于部门成员数量时，返回的是部门成员的索引
        //否则返回的是子部门的索引
        return i < memberCount ? i : i - memberCount;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        //当指定的项item在具体部门成员项位置之前时，返回部门成员的View ItemType
        //当指定的项item在具体子部门项之后时，返回子部门的VIew ItemType
        return position < memberCount ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StructViewHolder holder = null;
        if(convertView == null) {
            switch(getItemViewType(position)) {
                case 0:
                    holder = createHolder(0);  //部门成员传入的itemType是0
                    break;
                case 1:
                    holder = createHolder(1);  //子部门传入的itemType是1
                    break;
                default:
                    break;
            }
            // getItemViewType only returns 0 or 1, so a holder has been created by this point.
            convertView = holder.getRootView();
        }
        else {
            holder = (StructViewHolder) convertView.getTag();
        }
        Object item = getItem(position);
        if(item != null) {
            // The tag is set to the new item before bind, so if binding changes the check state,
            // the callback updates this item rather than the one the recycled row showed before.
            holder.checkBox.setTag(item);
            holder.bind(item);
            bindListeners(holder, position, item);
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        //如果headerView数 > 0,则指定位置有headerView的话，返回的是headerView的Id
        //因此，要得到数据项在表中的位置(即在mList中的索引)，应该将item index - headerSize
        int headerSize = listView.getHeaderViewsCount();
        // Members flip their checked flag before the listener hears of the click; departments are
        // only reported, and their check state is left unchanged.
        switch(getItemViewType(i - headerSize)) {
            case 0:
                DeptDetailUserInfo user = (DeptDetailUserInfo) getItem(i - headerSize);
                user.setChecked(!user.isChecked());
                if(listener != null) {
                    listener.onUserClicked(user);
                }
                break;
            case 1:
                DeptDetailInfo dept = (DeptDetailInfo) getItem(i - headerSize);
                if(listener != null) {
                    listener.onDeptClicked(dept);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        Object tag = compoundButton.getTag();
        // The item comes from the check box tag set in getView, which tells a department from a
        // member.
        if(tag instanceof DeptDetailInfo) {
            DeptDetailInfo dept = (DeptDetailInfo) tag;
            dept.setIsChecked(b);  //表示滚动取消时仍保持CheckBox状态
            if(listener != null) {
                // deptTouched tells the listener whether this change followed a touch on the box,
                // as opposed to a change made in code.
                listener.onDeptChecked(dept, b, deptTouched);
                deptTouched = false;
            }
        }
        if(tag instanceof DeptDetailUserInfo) {
            DeptDetailUserInfo user = (DeptDetailUserInfo) tag;
            user.setChecked(b);
            if(listener != null) {
                listener.onUserChecked(user, b);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A touch on a department check box arrives before its check change, so the flag is
        // already set when onCheckedChanged runs.
        if(view.getTag() instanceof DeptDetailInfo) {
            deptTouched = true;
        }
        return false;  //let the check box still handle the touch
    }

    private StructViewHolder createHolder(int tag) {
        StructViewHolder holder = new StructViewHolder(context, tag);
        return holder;
    }

    private int countChildren() {
        return dept != null && dept.getChildren() != null ? dept.getChildren().size() : 0;
    }

    private int countMembers() {
        return dept != null && dept.getMembers() != null ? dept.getMembers().size() : 0;
    }

    public void setSelectListener(DeptSelectListener l) {
        listener = l;
    }

    //为CheckBox选择框绑定事件
    private void bindListeners(StructViewHolder holder, int position, Object item) {
        // This adapter listens to every check box, and the handlers find the item through the tag,
        // so position and item are not used here.
        holder.checkBox.setOnCheckedChangeListener(this);
        holder.checkBox.setOnTouchListener(this);
    }
}
