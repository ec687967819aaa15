/*
 * Horizontal strip of group tabs: each addGroupTab inflates one item whose TextView id equals the
 * group's index in groups. A click recolors the tabs and reports that index and group to the
 * GroupSelectListener, while setTabSelect recolors by child position without notifying anyone.
 */
package cn.brinevio.oa.app.paperscenter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.GroupInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupNavigationView extends LinearLayout implements View.OnClickListener {

    private LayoutInflater inflater;
    /**
     * Id for the next tab, equal to the number of tabs added so far; the first tab gets 0.
     */
    private int nextId;
    private List<GroupInfo> groups = new ArrayList<GroupInfo>();
    private GroupSelectListener listener;

    public GroupNavigationView(final Context context) {
        super(context);
        init(context);
    }

    public GroupNavigationView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public GroupNavigationView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        setOrientation(HORIZONTAL);
        inflater = LayoutInflater.from(context);
    }

    public void addGroupTab(final GroupInfo group, final boolean selected) {
        groups.add(group);
        // Inflated without attaching so the parent's layout params apply, then added explicitly.
        View view = inflater.inflate(R.layout.group_navigation_item, this, false);
        TextView tab = (TextView) view.findViewById(R.id.group_name);
        if (selected) {
            tab.setTextColor(getResources().getColor(R.color.group_navigation_select));
        } else {
            tab.setTextColor(getResources().getColor(R.color.group_navigation_text));
        }
        // The id doubles as the index into groups that onClick uses.
        tab.setId(nextId);
        tab.setText(group.getName());
        tab.setOnClickListener(this);
        addView(view);
        ++nextId;
    }

    public void setOnGroupListener(final GroupSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            // Resets the color of every direct TextView child, then highlights the clicked tab.
            for (int index = 0; index < getChildCount(); index++) {
                View view = getChildAt(index);
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.group_navigation_text));
                }
            }
            ((TextView) v).setTextColor(getResources().getColor(R.color.group_navigation_select));
        }
        int groupId = v.getId();
        // The clicked id indexes groups directly: the third tab added has id 2 and maps to
        // groups.get(2).
        GroupInfo group = groups.get(groupId);
        if (null != listener) {
            listener.onGroupSelected(groupId, group);
        }
    }

    /**
     * groupId is used as a child position here, and that child is cast to TextView.
     */
    public void setTabSelect(int groupId) {
        for (int index = 0; index < getChildCount(); index++) {
            View view = getChildAt(index);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(getResources().getColor(R.color.group_navigation_text));
            }
        }
        ((TextView) getChildAt(groupId)).setTextColor(getResources().getColor(R.color.group_navigation_select));
    }

    public static interface GroupSelectListener {
        public void onGroupSelected(final int groupId, final GroupInfo group);
    }
}
