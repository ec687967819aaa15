/*
 * Row holder for the department tree in the chooser: type 0 builds a person row and type 1 a
 * department row, and the root view is tagged with the holder for reuse. bind picks how to fill
 * the row by the item's runtime class. So a DeptDetailUserInfo must go to a type 0 holder and a
 * DeptDetailInfo to a type 1 holder, because each type looks up only its own views. Person rows
 * load avatars asynchronously and drop results meant for an earlier item.
 */
package cn.brinevio.oa.app.choose.holder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.DeptDetailInfo;
import cn.brinevio.oa.app.beans.DeptDetailUserInfo;
import cn.brinevio.oa.app.choose.util.SelectionViewUtils;
import cn.brinevio.oa.app.image.ImageLoader.ImageLoadListener;
import cn.brinevio.oa.app.image.ImageLoader.ImageResult;
import cn.brinevio.oa.app.utils.LogUtils;

public class StructViewHolder {
  public View rootView;
  public Context context;

  public ImageView iconView;
  public TextView nameView;
  public CheckBox checkBox;
  public View divider;
  private final String tag="ChooseStructHolder";

  public TextView deptNameView;
  public TextView countView;
  private int viewType=0;
  public StructViewHolder(Context context,int type) {
    this.context = context;
    viewType=type;
    rootView=inflateRootView();
    rootView.setTag(this);
  }
  public View inflateRootView() {
    View mRootView=null;
    switch (viewType) {
    case 0:
      mRootView=createUserView();
      break;
    case 1:
      mRootView=createDeptView();
      break;
    default:
      break;
    }
    return mRootView;
  }
  
  private View createUserView() {
    View view = View.inflate(context, R.layout.contactinfo_contact_item, null);
    iconView = (ImageView) view.findViewById(R.id.contact_item_icon);
    nameView = (TextView) view.findViewById(R.id.contact_item_name);
    checkBox = (CheckBox) view.findViewById(R.id.item_check);
    divider = view.findViewById(R.id.divider);
    return view;
  }
  
  private View createDeptView() {
    View view = View.inflate(context, R.layout.struct_contact_item, null);
    deptNameView = (TextView) view.findViewById(R.id.tv_dept_name);
    countView = (TextView) view.findViewById(R.id.tv_dept_count);
    checkBox=(CheckBox) view.findViewById(R.id.cb_check);
    return view;
  }
  
  public View getRootView(){
    return rootView;
  }
  
  public void bind(Object object){
    if (object instanceof DeptDetailUserInfo) {
      DeptDetailUserInfo deptDetailUserInfo=(DeptDetailUserInfo) object;
      bindUser(deptDetailUserInfo);
    } else if (object instanceof DeptDetailInfo) {
      DeptDetailInfo deptDetailInfo=(DeptDetailInfo) object;
      bindDept(deptDetailInfo);
    }
    
  }

  private void bindUser(final DeptDetailUserInfo userInfo) {
    // Boxed as Long because the avatar callback casts the tag back to Long.
    iconView.setTag(Long.valueOf(userInfo.getUserId()));
    //只有状态为3的用户可以被选中
    if (userInfo.getStatus() == DeptDetailUserInfo.STATUS_ACTIVE) {
      checkBox.setVisibility(View.VISIBLE);
      checkBox.setChecked(userInfo.isChecked());
    } else {
      // Inactive members get no check box, in line with setChildrenChecked and collectUsers in the
      // fragment, which also pass over them.
      checkBox.setVisibility(View.GONE);
    }
    nameView.setText("" + userInfo.getName());
    // The row background follows the check state.
    SelectionViewUtils.setItemBackground(rootView, userInfo.isChecked());
    loadUserAvatar(userInfo);
  }

  private void bindDept(DeptDetailInfo deptInfo) {
    checkBox.setChecked(deptInfo.isChecked());
    deptNameView.setText(deptInfo.getName());
    bindDeptCount(deptInfo);
  }

  private void bindDeptCount(DeptDetailInfo deptInfo) {
    // Counts direct members plus direct child departments, one level only; 3 members and 2
    // subdepartments show 5.
    int count = 0;
    if (deptInfo.getMembers() != null) {
      count += deptInfo.getMembers().size();
    }
    if (deptInfo.getChildren() != null) {
      count += deptInfo.getChildren().size();
    }
    countView.setText("" + count);
  }
  
  private void loadUserAvatar(final DeptDetailUserInfo userInfo){
    
    if (userInfo.getAvatar() == null) {
      // Without an avatar the default contact icon is set at once, which also replaces any image
      // left from the row's earlier item.
      iconView.setImageResource(R.drawable.contactlist_contact_icon_default);
    } else {
      MainApplication.getImageLoader().loadImage(userInfo.getAvatar(), new ImageLoadListener() {

        @Override
        public void onSuccess(ImageResult result) {
          // Guards against recycled rows: the bitmap lands only if the icon's tag still holds this
          // user's id.
          if (((Long) iconView.getTag()).longValue() == userInfo.getUserId()) {
            iconView.setImageBitmap(result.getBitmap());
          }
        }

        @Override
        public void onError(ImageResult result) {
          LogUtils.d(tag, "加载头像出错");
        }
      });
    }
  }
}
