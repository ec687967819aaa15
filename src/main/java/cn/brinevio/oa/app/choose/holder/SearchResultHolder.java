/*
 * Row holder for a user search result. initView inflates the layout, and refreshView casts the
 * item to UserSimpleInfo and shows its name plus either its loaded icon or a coloured text avatar.
 * The user id tagged on the icon guards the asynchronous load against recycled rows.
 */
package cn.brinevio.oa.app.choose.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.image.ImageLoader.ImageLoadListener;
import cn.brinevio.oa.app.image.ImageLoader.ImageResult;
import cn.brinevio.oa.app.utils.AvatarColorUtils;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.utils.StringHashUtils;

public class SearchResultHolder extends YjtBaseHolder {
  
  private ImageView iconView;
  private TextView nameView;
  
  public SearchResultHolder(Context context) {
    super(context);
  }

  @Override
  public View initView() {
    View view = View.inflate(mContext, R.layout.contactlist_search_result_item_new, null);
    iconView = (ImageView) view.findViewById(R.id.result_item_icon);
    nameView=(TextView) view.findViewById(R.id.result_item_name);
    avatarTextView=(TextView) view.findViewById(R.id.avatar_no_icon);
    return view;
  }

  @Override
  public void refreshView(int position, Object object) {
    UserSimpleInfo mUser=(UserSimpleInfo) object;
    bindItem(position, mUser);
  }
  public void bindItem(int position, final UserSimpleInfo mUser) {
    iconView.setTag(mUser.getId());
    nameView.setText(mUser.getName());
    loadIcon(mUser);
  }
  
  private TextView avatarTextView;
  /** 加载显示用户头像 */
  private void loadIcon(final UserSimpleInfo mUser) {
    // Without an icon, the text avatar takes the icon's place and GONE removes the image view from
    // layout. Names over two characters show only their last two, and the background is picked by
    // hashing that text.
    if (mUser.getIcon() == null) {
      avatarTextView.setVisibility(View.VISIBLE);
      iconView.setVisibility(View.GONE);
      String username = mUser.getName();
      if (username.length() > 2) {
        username = username.substring(username.length() - 2, username.length());
      }
      int i = AvatarColorUtils.getBackgroundRes(StringHashUtils.toHash(StringHashUtils.toKey(username)));
      avatarTextView.setText(username);
      avatarTextView.setBackgroundResource(i);
    } else {
      avatarTextView.setVisibility(View.GONE);
      iconView.setVisibility(View.VISIBLE);
      MainApplication.getImageLoader().loadImage(mUser.getIcon(), new ImageLoadListener() {

        @Override
        public void onSuccess(ImageResult result) {
          // The bitmap is set only if the row's tag still holds this user's id.
          if (((Long) iconView.getTag()).longValue() == mUser.getId() ) {
            iconView.setImageBitmap(result.getBitmap());
          }
        }

        @Override
        public void onError(ImageResult result) {
          LogUtils.d("ChooseAllSearchHolder", "加载头像出错");
        }
      });
    }
  }
}
