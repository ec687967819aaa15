/*
 * A row holder for the proxy-choice list that inflates a member row with a name, an avatar and a
 * checkbox, and binds a ContactInfoV2 to it. The adapter calls refreshViewWithScrolling, which
 * sets the checkbox and name and resets the avatar to the default image. It then requests the real
 * avatar only when the list is not scrolling. The avatar view's tag records what the row should
 * show, so an image load that finishes after the row was reused for another contact is ignored.
 */
package cn.brinevio.oa.app.approval.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.ContactInfoV2;
import cn.brinevio.oa.app.image.ImageLoader;

public class ApprovalProxyBindHolder extends YjtBaseHolder<ContactInfoV2> {

	private final String TAG = "PatrolPersonBindHolder";
	public CheckBox mCbSelected;
	public TextView mTvName;
	public ImageView mIvIcon;

	public ApprovalProxyBindHolder(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		mConvertView = View.inflate(mContext, R.layout.item_attendance_member,null);

		mTvName = (TextView) mConvertView.findViewById(R.id.attendance_member_name);
		mIvIcon = (ImageView) mConvertView.findViewById(R.id.attendance_member_icon);
		mCbSelected = (CheckBox) mConvertView.findViewById(R.id.attendance_member_checkbox);
		return mConvertView;
	}

	/**
	 * This two-argument form does nothing; rows are bound through the three- and four-argument
	 * forms below.
	 */
	@Override
	public void refreshView(int position, ContactInfoV2 entry) {
		// do nothing
		return;
	}

	/**
	 * 刷新界面
	 * 
	 * @param entry
	 */
	public void refreshView(int position, ContactInfoV2 entry, boolean isChecked) {
		if (isChecked) {
			mCbSelected.setChecked(true);
		} else {
			mCbSelected.setChecked(false);
		}
		
		mTvName.setText(entry.getName());

		// 默认显示头像
		mIvIcon.setTag((entry.getAvatar() == null) ? Long.valueOf(entry.getUserId()) : entry.getAvatar());
		// The default icon shows until a load succeeds, so a reused row never keeps the previous
		// contact's picture. The tag set above holds the avatar value, or the user id as a Long
		// when there is no avatar. Load callbacks compare it with the result URL.
		mIvIcon.setImageResource(R.drawable.contactlist_contact_icon_default);
	}

	/**
	 * 刷新界面(滚动优化)
	 * 
	 * @param entry
	 */
	public void refreshViewWithScrolling(int position, ContactInfoV2 entry, boolean isScrolling, boolean isChecked) {
		
		refreshView(position, entry, isChecked);

		// While scrolling, rows keep the default icon; the adapter redraws all rows when scrolling
		// stops, and this branch then runs.
		if (!isScrolling) {
			// 加载头像
			MainApplication.getImageLoader().loadImage(entry.getAvatar(), new ImageLoader.ImageLoadListener() {

				@Override
				public void onSuccess(ImageLoader.ImageResult mResult) {
					// 这个判断也是为了避免Holder复用的问题
					if (TextUtils.equals(mIvIcon.getTag().toString(), mResult.getUrl())) {
						// The bitmap is applied only if the tag's string form still equals the URL
						// that was loaded.
						mIvIcon.setImageBitmap(mResult.getBitmap());
					}
				}

				@Override
				public void onError(ImageLoader.ImageResult mResult) {
					// 这个判断也是为了避免Holder复用的问题
					if (TextUtils.equals(mIvIcon.getTag().toString(), mResult.getUrl())) {
						// On failure, the default icon is restored under the same tag check.
						mIvIcon.setImageResource(R.drawable.contactlist_contact_icon_default);
					}
				}

			});
		}
	}

}
