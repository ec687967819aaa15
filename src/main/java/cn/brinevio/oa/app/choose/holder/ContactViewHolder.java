/*
 * Builds and fills one row of the contact chooser list: either an index header (type 0) or a
 * contact row with avatar, name and check box (type 1). The constructor inflates the layout for
 * its type and tags the root view with the holder so an adapter can reuse it. bindItem must then
 * be called with the same type, because the other type's views were never looked up and stay null.
 * Avatars are either loaded asynchronously or drawn as text from the name.
 */
package cn.brinevio.oa.app.choose.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.ContactInfo;
import cn.brinevio.oa.app.choose.util.SelectionViewUtils;
import cn.brinevio.oa.app.contactlist.data.ContactEntry;
import cn.brinevio.oa.app.image.ImageLoader.ImageLoadListener;
import cn.brinevio.oa.app.image.ImageLoader.ImageResult;
import cn.brinevio.oa.app.utils.AvatarColorUtils;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.utils.StringHashUtils;

public class ContactViewHolder{

  public View rootView;
  public Context context;
  private final LayoutInflater inflater;

  public ImageView iconView;
  public TextView nameView;
  public CheckBox checkBox;
  public TextView indexView;
  public View dividerView;
  /**
   * Fixed at construction; it selects the layout in createView and is checked again in loadAvatar.
   */
  private int viewType = 0;
  
  public ContactViewHolder(Context context,int type) {
    this.context = context;
    this.viewType=type;
    inflater = LayoutInflater.from(this.context);
    rootView=createView();
    // The holder is stored on its view so that a recycled row can give back its holder.
    rootView.setTag(this);
  }
  private View createView() {
    View view=null;
    switch (viewType) {
    case 0:
      view=createIndexView();
      break;
    case 1:
      view=createContactView();
      break;
    default:
      break;
    }
    return view;
  }
  
  private View createIndexView() {
    View view=inflater.inflate(R.layout.contactlist_contact_item_index, null);
    indexView=(TextView) view.findViewById(R.id.contact_item_index);
    return view;
  }
  
  
  private View createContactView() {
    View view=inflater.inflate(R.layout.choose_contact_item_new, null);
    iconView=(ImageView) view.findViewById(R.id.contact_item_icon);
    avatarTextView=(TextView) view.findViewById(R.id.avatar_no_icon);
    nameView=(TextView) view.findViewById(R.id.contact_item_name);
    checkBox=(CheckBox) view.findViewById(R.id.item_check);
    dividerView=view.findViewById(R.id.divider);
    return view;
  }
  
  public void bindItem(int position, ContactEntry mData, int type) {
    switch (type) {
    case 0:
      bindIndex(position,mData);
      break;
    case 1:
      bindContact(position,mData);
      break;
    default:
      break;
    }
  }
  
  private void bindIndex(int position, ContactEntry mData) {
    // Registered contacts show their name as the header text; all others share the unregistered
    // label.
    if (mData.getContactInfo().isRegister()) {
      indexView.setText(mData.getContactInfo().getName());
    } else {
      indexView.setText(R.string.contactlist_contact_unregister);
    }
  }
  
  private void bindContact(int position, ContactEntry mData) {
    // The user id on the icon lets the asynchronous avatar callback tell whether the row still
    // shows the same user after recycling.
    iconView.setTag(mData.getContactInfo().getUserId());
    loadAvatar(mData.getContactInfo());
    nameView.setText(mData.getContactInfo().getName());
    // Only registered contacts get a check box.
    if (mData.getContactInfo().isRegister()) {
      bindCheck(mData);
    } else {
      checkBox.setVisibility(View.GONE);
    }
    SelectionViewUtils.setItemBackground((View) iconView.getParent(), mData.isChecked());
    updateDivider(mData.getViewType());
    
  }
  private void updateDivider(int type){
    // The divider is shown only when its tag equals the entry's view type and hidden when it
    // differs; with no tag its visibility is left as it was.
    if (dividerView.getTag()!=null) {
      if (!((Integer) dividerView.getTag()).equals(type)) {
        dividerView.setVisibility(View.GONE);
      } else {
        dividerView.setVisibility(View.VISIBLE);
      }
    }
  }
  private void bindCheck(ContactEntry mData) {
    checkBox.setVisibility(View.VISIBLE);
    checkBox.setChecked(mData.isChecked());
  }
  
  public TextView avatarTextView;
  /** 加载显示用户头像 */
  private void loadAvatar(final ContactInfo info) {
    // On a contact row, the id -2 gets a fixed drawable instead of an avatar.
    if (info.getUserId().longValue() == -2 && viewType == 1) {
      iconView.setVisibility(View.VISIBLE);
      // userId为-2时显示固定图标
      iconView.setImageResource(R.drawable.table_message_widget);
    } else if (info.getAvatar() == null) {
      avatarTextView.setVisibility(View.VISIBLE);
      iconView.setVisibility(View.INVISIBLE);
      String username = info.getName();
      // Names longer than two characters keep their last two, so a five-character name shows its
      // final two; the background is chosen by hashing that text.
      if (username.length() > 2) {
        username = username.substring(username.length() - 2, username.length());
      }
      int i = AvatarColorUtils.getBackgroundRes(StringHashUtils.toHash(StringHashUtils.toKey(username)));
      avatarTextView.setText(username);
      avatarTextView.setBackgroundResource(i);
    } else {
      avatarTextView.setVisibility(View.INVISIBLE);
      iconView.setVisibility(View.VISIBLE);
      MainApplication.getImageLoader().loadImage(info.getAvatar(), new ImageLoadListener() {

        @Override
        public void onSuccess(ImageResult result) {
          // A result is dropped when the row has been rebound to another user while the image was
          // loading.
          if (((Long) iconView.getTag()).longValue() == info.getUserId().longValue()
              ) {
            iconView.setImageBitmap(result.getBitmap());
          }
        }

        @Override
        public void onError(ImageResult result) {
          LogUtils.d("ChooseAllHolder", "加载头像出错");
        }
      });
    }
  }
  public View getRootView(){
    return rootView;
  }
 
}
