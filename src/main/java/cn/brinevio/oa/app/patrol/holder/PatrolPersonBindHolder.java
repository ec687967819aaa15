/*
 * Binds a route user into a member row with a name, a selection checkbox and an avatar. bindUser
 * sets the name, mirrors the selected flag, tags the avatar view and shows the default icon. The
 * tag is the avatar URL, or the user id when there is no avatar. bindUserWithAvatar does the same
 * and, unless fastBind is true, also asks the shared avatar loader for the picture. A late result
 * is applied only while the view's tag still matches that result's URL.
 */
package cn.brinevio.oa.app.patrol.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.RouteUser;
import cn.brinevio.oa.app.image.ImageLoader.ImageLoadListener;
import cn.brinevio.oa.app.image.ImageLoader.ImageResult;

public class PatrolPersonBindHolder extends YjtBaseHolder {
    public TextView nameView;
    public CheckBox checkBox;
    public ImageView avatarView;
    private final String logTag = "PatrolPersonBindHolder";

	@Override
	public void refreshView(int position, Object item) {
		bindUser(position, (RouteUser) item);
	}

	public PatrolPersonBindHolder(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		mConvertView = View.inflate(mContext, R.layout.item_attendance_member, null);
		nameView = (TextView) mConvertView.findViewById(R.id.attendance_member_name);
		avatarView = (ImageView) mConvertView.findViewById(R.id.attendance_member_icon);
		checkBox = (CheckBox) mConvertView.findViewById(R.id.attendance_member_checkbox);

		return mConvertView;
	}

	public void bindUser(int position, RouteUser user) {
		nameView.setText(user.getName());

		// Both branches set the checkbox, so a reused row does not carry over the previous user's
		// selection.
		if (user.isSelected()) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}

		// avatar image
		avatarView.setTag(user.getAvatar() == null ? Long.valueOf(user.getUserId()) : user.getAvatar());
		// The default icon stays until a loader callback replaces it. bindUser alone never starts
		// a load.
		avatarView.setImageResource(R.drawable.contactlist_contact_icon_default);
	}

    public void bindUserWithAvatar(int position, RouteUser user, boolean fastBind) {
        bindUser(position, user);
        // avatar image
        if (!fastBind) {
        	MainApplication.getAvatarLoader().load(user.getAvatar(), new ImageLoadListener() {

        		@Override
        		public void onSuccess(ImageResult imageResult) {
        			// toString is needed because the tag may be a Long user id rather than a URL
        			// string.
        			if (TextUtils.equals(avatarView.getTag().toString(), imageResult.getUrl())) {
        				avatarView.setImageBitmap(imageResult.getBitmap());
        			}
        		}

        		@Override
        		public void onError(ImageResult imageResult) {
        			if (TextUtils.equals(avatarView.getTag().toString(), imageResult.getUrl())) {
        				avatarView.setImageResource(R.drawable.contactlist_contact_icon_default);
        			}
        		}
        	});
        }
    }
}
