/*
 * Renders a department tree in which department rows show an expand arrow and user rows show an
 * avatar, a name and a selection checkbox, and it keeps the users ticked so far in selectedUsers.
 * The base GroupedAdapter asks for group, node and child views. getNodeView and getChildView both
 * send user nodes through bindViews and bindUserItem, which load the avatar asynchronously and
 * attach the shared checkChangeListener. Toggling a checkbox updates selectedUsers, the user
 * bean's checked flag and the row background together, so a rebound row shows the same state. Only
 * users that pass isUserSelectable get a visible checkbox.
 */
package cn.brinevio.oa.app.contactlist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.DeptDetailInfo;
import cn.brinevio.oa.app.beans.DeptDetailUserInfo;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.contactlist.data.HeadUserData;
import cn.brinevio.oa.app.image.ImageLoader.ImageLoadListener;
import cn.brinevio.oa.app.image.ImageLoader.ImageResult;

import io.teldalio.adapter.GroupedAdapter;
import io.teldalio.adapter.OnItemClickListener;
import io.teldalio.adapter.TreeNode;

import java.util.ArrayList;
import java.util.List;

public class DeptTreeAdapter extends GroupedAdapter {

    /**
     * Holds wrappers built from ticked users; entries are added and removed only by
     * updateSelection when a checkbox changes.
     */
    private List<UserSimpleInfo> selectedUsers = new ArrayList<UserSimpleInfo>();

    public DeptTreeAdapter(Context context, List<TreeNode> data, OnItemClickListener itemClickListener) {
        super(context, data, itemClickListener);
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller are seen by the adapter
     * too.
     */
    public List<UserSimpleInfo> getSelectedUsers() {
        return selectedUsers;
    }

    @Override
    public View getGroupView(TreeNode group, boolean isExpanded, View convertView,
                               ViewGroup parent) {
        // The cast assumes every group node is a department; any other node type here throws
        // ClassCastException.
        DeptDetailInfo currentGroup = (DeptDetailInfo) group;

        // Only a missing view is inflated; a recycled one is reused and just has its title and
        // arrow rewritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.dept_item, null);
        }

        TextView title = (TextView) convertView.findViewById(R.id.dept_title);
        ImageView arrowIcon = (ImageView) convertView
                .findViewById(R.id.flag_icon);
        title.setText(currentGroup.getName());

        // A department with a null or empty child list gets the neutral arrow; otherwise the arrow
        // follows the expanded state.
        if (currentGroup.getXChildren() != null
                && currentGroup.getXChildren().size() > 0) {
            if (isExpanded) {
                arrowIcon.setImageResource(R.drawable.expanded);
            } else {
                arrowIcon.setImageResource(R.drawable.unexpanded);
            }
        } else {
            arrowIcon.setImageResource(R.drawable.expanded_null);
        }
        return convertView;
    }


    @Override
    public View getNodeView(TreeNode group, boolean isExpanded, View convertView,
                               ViewGroup parent) {
        // The layout and holder depend on the node kind: department nodes get the department row,
        // and user nodes get the choose row, whose subviews bindViews stores in the holder. A
        // recycled view is reused as is, so it must come from a node of the same kind for the
        // holder fields used below to be set.
        if (convertView == null) {
            DeptViewHolder holder = new DeptViewHolder();

            if (group instanceof DeptDetailInfo) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.dept_item, null);
                holder.title = (TextView) convertView
                        .findViewById(R.id.dept_title);
                holder.arrowIcon = (ImageView) convertView
                        .findViewById(R.id.flag_icon);
                convertView.setTag(holder);
            } else if (group instanceof DeptDetailUserInfo) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.dept_contact_item_choose, null);
                bindViews(convertView, holder);
            }
        }

        DeptViewHolder holder = (DeptViewHolder) convertView.getTag();

        if (group instanceof DeptDetailInfo) {
            DeptDetailInfo currentGroup = (DeptDetailInfo) group;

            holder.title.setText(currentGroup.getName());

            if (currentGroup.getXChildren() != null
                    && currentGroup.getXChildren().size() > 0) {
                if (isExpanded) {
                    holder.arrowIcon.setImageResource(R.drawable.expanded);
                } else {
                    holder.arrowIcon.setImageResource(R.drawable.unexpanded);
                }
            } else {
                holder.arrowIcon.setImageResource(R.drawable.expanded_null);
            }

            // Indents nested department rows by one step of the dept_padding_left dimension; the
            // other three sides are set to zero.
            convertView.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.dept_padding_left)* 1, 0, 0, 0);
        } else if (group instanceof DeptDetailUserInfo) {
            DeptDetailUserInfo userInfo = (DeptDetailUserInfo) group;
            // Type 1 marks the call from getNodeView; bindUserItem handles it the same way as type
            // 2 from getChildView.
            bindUserItem(convertView, holder, userInfo,1);
        }
    
    return convertView;
}
    /**
     * Shared by every user row's checkbox. The row's user comes from the checkbox tag set in
     * bindUserItem, not from a captured variable, so one listener can serve recycled views.
     */
    CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            DeptDetailUserInfo deptUser = (DeptDetailUserInfo) buttonView.getTag();
            updateSelection(deptUser, isChecked);
            deptUser.setChecked(isChecked);
            // The view tinted here is the checkbox's direct parent.
            View li = (View) buttonView.getParent();
            setItemBackground(li, isChecked);
        }
    };

    private void bindUserItem(View convertView, DeptViewHolder holder, DeptDetailUserInfo userInfo,int userType ) {
        // Any other userType leaves the view untouched.
        if (userType == 1 || userType == 2) {
            loadAvatar(userInfo.getAvatar(), holder.avatarView, R.drawable.contactlist_contact_icon_default);
            holder.nameView.setText(userInfo.getName());

            if (!isUserSelectable(userInfo)) {
                // 设置其选中框为不可见,既不需要设置此对象的Listener
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                // The tag is set before setChecked, so if setChecked fires this listener on a
                // recycled row, it acts on this user and re-applies that user's own flag.
                holder.checkBox.setOnCheckedChangeListener(checkChangeListener);
                holder.checkBox.setTag(userInfo);
                holder.checkBox.setChecked(userInfo.isChecked());
                // The background is restored from the bean so a recycled selectable row does not
                // keep the previous user's tint.
                setItemBackground((View) holder.nameView.getParent(), userInfo.isChecked());
            }
            updateDivider(holder);
        }
    }

    private void updateDivider(DeptViewHolder holder) {
        // Runs only when the divider carries a HeadUserData tag: it shows the divider when that
        // head user id equals the holder's userId and hides it otherwise.
        if (holder.divider.getTag() != null) {
            HeadUserData data = (HeadUserData) holder.divider.getTag();
            final int headUserId = data.getHeadUserId();
            if (headUserId != holder.userId) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateSelection(DeptDetailUserInfo deptUser, boolean isChecked) {
        // A new wrapper is built on every call, so contains and remove match by UserSimpleInfo
        // equality rather than identity. Checking the same user twice adds one entry, and
        // unchecking a user who is not in the list does nothing.
        UserSimpleInfo selectedUser = new UserSimpleInfo(deptUser);
        if (isChecked && !selectedUsers.contains(selectedUser)) {
            selectedUsers.add(selectedUser);
        } else if (!isChecked && selectedUsers.contains(selectedUser)) {
            selectedUsers.remove(selectedUser);
        }
    }

    /**
     * 设置item选中后背景色
     */
    private void setItemBackground(View view, boolean isChecked) {
        if (isChecked) {
            view.setBackgroundColor(getCheckedColor());
        } else {
            view.setBackgroundColor(getUncheckedColor());
        }
    }

    /**
     * Checked and unchecked rows differ only by these two colors, which are parsed from ARGB hex
     * strings on each call.
     */
    private int getCheckedColor() {
        return Color.parseColor("#ffe2eaf8");
    }

    private int getUncheckedColor() {
        return Color.parseColor("#fff2f6fc");
    }

    @Override
    public View getChildView(TreeNode child, boolean isExpanded,
                               View convertView, ViewGroup parent) {
        if (convertView == null) {
            DeptViewHolder holder = new DeptViewHolder();

            // When there is no view to recycle, only user children get a view; any other child
            // yields null.
            if (!(child instanceof DeptDetailUserInfo)) {
                return null;
            }

            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.dept_contact_item_choose, null);
            bindViews(convertView, holder);
        }

        DeptViewHolder holder = (DeptViewHolder) convertView.getTag();

        if (child instanceof DeptDetailUserInfo) {
            DeptDetailUserInfo deptUser = (DeptDetailUserInfo) child;
            bindUserItem(convertView, holder, deptUser ,2);
        }

        return convertView;
    }

    /**
     * Caches row subviews in the view tag. User rows fill avatarView, nameView, checkBox and
     * divider; department rows fill title and arrowIcon; userId is compared in updateDivider.
     */
    class DeptViewHolder {
        ImageView avatarView;
        TextView nameView;
        CheckBox checkBox;
        View divider;
        TextView title;
        ImageView arrowIcon;
        int userId;
    }

    private void bindViews(View convertView, DeptViewHolder holder) {
        //头像
        holder.avatarView = (ImageView) convertView
                .findViewById(R.id.contact_item_icon);
        //姓名
        holder.nameView = (TextView) convertView
                .findViewById(R.id.contact_item_name);
        //选框
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_check);
        //分割符
        holder.divider = convertView.findViewById(R.id.divider);
        // getNodeView and getChildView read the holder back from this tag on every bind.
        convertView.setTag(holder);
    }

    private void loadAvatar(String avatar, final ImageView imageView, final int defaultResId) {
        // The default icon is set first so a recycled row never shows the previous user's picture
        // while loading or when there is no avatar.
        imageView.setImageResource(defaultResId);
        if (TextUtils.isEmpty(avatar)) {
            imageView.setTag(null);
            return;
        }
        // The tag records which URL this view wants now, and callbacks compare against it. If a
        // row bound to URL A is rebound to URL B before A finishes, A's bitmap is ignored.
        imageView.setTag(avatar);
        ImageLoadListener imageLoadListener = new ImageLoadListener() {
            @Override
            public void onSuccess(ImageResult response) {
                if (response.getUrl().equals(imageView.getTag())) {
                    imageView.setImageBitmap(response.getBitmap());
                }
            }

            @Override
            public void onError(ImageResult imageResult) {
                // An error without a URL cannot be matched to a view, so it is dropped.
                if (imageResult.getUrl() == null)
                    return;
                if (imageResult.getUrl().equals(imageView.getTag())) {
                    imageView.setImageResource(defaultResId);
                }
            }

        };
        MainApplication.getImageLoader().load(avatar, imageLoadListener);

    }

    @Override
    public int getNodeType(TreeNode node) {
        if (node instanceof DeptDetailInfo) {
            return super.getNodeType(node);
        } else if (node instanceof DeptDetailUserInfo) {
            // User nodes get type 2; department and other nodes keep the base class type.
            return 2;
        }
        return super.getNodeType(node);
    }

    /**
     * 成员状态为3时可以选择
     */
    public boolean isUserSelectable(DeptDetailUserInfo user) {
        return 3 == user.getStatus();
    }
}
