/*
 * Row holder for a contact group in the chooser, built on YjtBaseHolder. initView inflates the
 * layout and finds its views, and refreshView casts the item to ContactlistGroupInfo and fills in
 * the name, selection check, member count and icon. The group id tagged on the icon lets the
 * asynchronous icon load skip rows that have since been rebound.
 */
package cn.brinevio.oa.app.choose.holder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.GroupInfo;
import cn.brinevio.oa.app.contactlist.data.ContactlistGroupInfo;
import cn.brinevio.oa.app.image.ImageLoader.ImageLoadListener;
import cn.brinevio.oa.app.image.ImageLoader.ImageResult;
import cn.brinevio.oa.app.utils.LogUtils;

public class GroupViewHolder extends YjtBaseHolder {
  
  public TextView nameView;
  public TextView countView;
  public ImageView iconView;
  public CheckBox checkBox;
  public RelativeLayout expandParent;
  
  public GroupViewHolder(Context context) {
    super(context);
  }
  @Override
  public View initView() {
    View view = View.inflate(mContext, R.layout.contactlist_group_group_item, null);
    nameView = (TextView) view.findViewById(R.id.group_item_group_name);
    countView = (TextView) view.findViewById(R.id.group_item_child_count);
    iconView = (ImageView) view.findViewById(R.id.group_icon);
    checkBox = (CheckBox) view.findViewById(R.id.group_item_check);
    expandParent = (RelativeLayout) view.findViewById(R.id.group_item_expandable_show_parent);
    return view;
  }
  @Override
  public void refreshView(int position, Object object) {
    ContactlistGroupInfo mGroup=(ContactlistGroupInfo) object;
    bindGroup(position, mGroup);
  }
  public void bindGroup(int position, ContactlistGroupInfo mGroup) {
    iconView.setTag(mGroup.getGroup().getId());
    // This holder always keeps the expandable section hidden.
    expandParent.setVisibility(View.GONE);
    nameView.setText(mGroup.getGroup().getName());
    checkBox.setChecked(mGroup.isSelected());
    bindCount(mGroup);
    loadIcon(mGroup.getGroup());
  }
  
  private void bindCount(ContactlistGroupInfo mGroup) {
    // Counts the group's users array and falls back to 0 when the group or array is null; five
    // users give the text 共5人.
    int count = mGroup.getGroup() != null && mGroup.getGroup().getUsers() != null ? mGroup.getGroup().getUsers().length : 0;
    countView.setText(new StringBuilder().append("共").append(count).append("人").toString());
  }
  
  private void loadIcon(final GroupInfo group) {
    MainApplication.getImageLoader().loadImage(group.getAvatar(), new ImageLoadListener() {

      @Override
      public void onSuccess(ImageResult result) {
        // The icon is applied only if the row still shows the group the load was started for.
        if (((Long) iconView.getTag()).longValue() == group.getId()) {
          iconView.setImageBitmap(result.getBitmap());
        }
      }

      @Override
      public void onError(ImageResult result) {
        LogUtils.d("ChooseGroupHolder", "加载头像出错");
      }
    });
  }
  
}
