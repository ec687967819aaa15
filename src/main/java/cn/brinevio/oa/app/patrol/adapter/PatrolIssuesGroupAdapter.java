/*
 * Shows patrol issue groups as an expandable list, with a checkbox on each group row and a
 * selectable row for each child issue. Checking a group sets every issue in that group's item list
 * to the group's new state. Unchecking a child clears its group's checked flag. Checking a child
 * never sets the group flag back, even when every child ends up checked. Each listener redraws the
 * whole list after it changes the flags.
 */
package cn.brinevio.oa.app.patrol.adapter;

import android.content.Context;
import android.view.View;

import cn.brinevio.oa.app.base.adapter.YjtBaseExpandAdapter;
import cn.brinevio.oa.app.base.holder.YjtBaseExpandHolder;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolIssuesGroupInfo;
import cn.brinevio.oa.app.beans.PatrolIssuesInfo;
import cn.brinevio.oa.app.patrol.holder.PatrolIssueChooseHolder;
import cn.brinevio.oa.app.patrol.holder.PatrolIssueGroupHolder;

import java.util.List;
import java.util.Map;

public class PatrolIssuesGroupAdapter extends YjtBaseExpandAdapter {

    @Override
    public void setChildInnerViewListener(YjtBaseHolder holder, int groupPosition,
                                          int childPosition, Object child, boolean isLastChild) {
        PatrolIssuesInfo childInfo = (PatrolIssuesInfo) child;
        // Casts the untyped child to an issue and forwards it to the typed binder, which also runs
        // the base binding.
        bindChildListener(holder, groupPosition, childPosition, childInfo, isLastChild);
    }

    @Override
    public void setParentInnerViewListener(YjtBaseHolder holder, int groupPosition,
                                           Object group) {
        PatrolIssuesGroupInfo groupInfo = (PatrolIssuesGroupInfo) group;
        // Casts the untyped group object to a group and forwards it to the typed binder.
        bindParentListener(holder, groupPosition, groupInfo);
    }

    public PatrolIssuesGroupAdapter(Context context, List<PatrolIssuesGroupInfo> data,
                                    Map childData) {
        super(context, data, childData);
    }

    @Override
    public YjtBaseExpandHolder<PatrolIssuesGroupInfo> getParentHolder() {
        return new PatrolIssueGroupHolder(mContext);
    }

    @Override
    protected YjtBaseHolder<PatrolIssuesInfo> getChildHolder() {
        return new PatrolIssueChooseHolder(mContext);
    }

    public void bindParentListener(YjtBaseHolder<PatrolIssuesGroupInfo> holder,
                                   int groupPosition, final PatrolIssuesGroupInfo groupInfo) {
        // The base binding is applied first, and the checkbox listener is set only when the holder
        // is a PatrolIssueGroupHolder.
        super.setParentInnerViewListener(holder, groupPosition, groupInfo);
        if (holder instanceof PatrolIssueGroupHolder) {
            ((PatrolIssueGroupHolder) holder).checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    groupInfo.setIsChecked(!groupInfo.isChecked());
                    // If the group has no item list, only the group flag flips. Otherwise every
                    // item copies the new flag, so toggling an unchecked group checks all of its
                    // items.
                    if (groupInfo.getItemInfo() != null) {
                        for (int j = 0; j < groupInfo.getItemInfo().size(); j++) {
                            PatrolIssuesInfo item = groupInfo.getItemInfo().get(j);
                            item.setIsChecked(groupInfo.isChecked());

                        }
                    }
                    // Redraws so that the group row and all child rows show the new flags
                    // together.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void bindChildListener(YjtBaseHolder<PatrolIssuesInfo> holder,
                                  final int groupPosition, int childPosition,
                                  final PatrolIssuesInfo issueInfo, boolean isLastChild) {
        super.setChildInnerViewListener(holder, groupPosition, childPosition, issueInfo,
                isLastChild);
        // The whole child row is the click target, not just a checkbox inside it.
        if (holder instanceof PatrolIssueChooseHolder) {
            ((PatrolIssueChooseHolder) holder).mConvertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    issueInfo.setIsChecked(!issueInfo.isChecked());
                    // Only unchecking propagates upward. For example, unchecking one child of a
                    // checked group clears the group flag but leaves its other children checked.
                    if (!issueInfo.isChecked()) {
                        // The group is looked up by the position captured when the row was bound.
                        PatrolIssuesGroupInfo parent = (PatrolIssuesGroupInfo) getGroup(groupPosition);
                        if (parent.isChecked()) {
                            parent.setIsChecked(false);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
}
