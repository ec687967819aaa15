/*
 * A row holder for the admin-choice list that inflates a contact item with an icon, a name and a
 * checkbox, and binds a ContactEntry's contact info to it. A refresh starts the avatar load and
 * sets the name. It also shows the checkbox with the entry stored in its tag and the checked state
 * taken from the entry. The adapter's shared checkbox listener relies on that tag to find the
 * entry. Avatar results are checked against the image view tag, so a late result for a reused row
 * is dropped.
 */
package cn.brinevio.oa.app.approval.holder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.ContactInfo;
import cn.brinevio.oa.app.contactlist.data.ContactEntry;
import cn.brinevio.oa.app.image.ImageLoader;
import cn.brinevio.oa.app.utils.LogUtils;

/**
 * 通讯录Holder
 * 
 */
public class ChooseAdminHolder extends YjtBaseHolder<ContactEntry> {

	/**
	 * Used only for the log line written when an avatar fails to load.
	 */
	private final String TAG = "ChooseAdminHolder";
	public CheckBox mCbCheck;
	public ImageView mIvIcon;
	public TextView mTvName;
	

	public ChooseAdminHolder(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		mConvertView = View.inflate(mContext, R.layout.choose_contact_item, null);

		mIvIcon = (ImageView) mConvertView
				.findViewById(R.id.contact_item_icon);

		mTvName = (TextView) mConvertView
				.findViewById(R.id.contact_item_name);

		mCbCheck = (CheckBox) mConvertView.findViewById(R.id.item_check);

		return mConvertView;
	}

	@Override
	public void refreshView(int position, ContactEntry entry) {
		// 初始化联系人头像
		initIcon(entry.getContactInfo());

		// 初始化名字
		mTvName.setText(entry.getContactInfo().getName());

		// 初始化checkbox
		initCheckBox(entry);
	}

	/**
	 * 初始化checkbox
	 * 
	 * @param entry
	 */
	private void initCheckBox(ContactEntry entry) {
		// checkbox是否显示
		int visible = View.VISIBLE;

		// The checkbox is always shown, because visible never changes from VISIBLE.
		mCbCheck.setVisibility(visible);
		// The adapter's checkbox listener reads this tag to know which entry was toggled.
		mCbCheck.setTag(entry);
		// Restores the state the adapter saved on the entry, so recycled rows show the right
		// check.
		mCbCheck.setChecked(entry.isChecked());
	}

	/**
	 * 加载头像
	 * 
	 * @param info
	 */
	private void initIcon(ContactInfo info) {

		// The bitmap is applied only if this holder still shows the same avatar when the load finishes.
		final Object avatar = info.getAvatar();
		mIvIcon.setTag(avatar);
		// Clears the previous contact's image from a reused row while the new avatar loads.
		mIvIcon.setImageDrawable(null);
		MainApplication.getImageLoader()
				.loadImage(info.getAvatar(), new ImageLoader.ImageLoadListener() {

					@Override
					public void onSuccess(ImageLoader.ImageResult mResult) {
						Object tag = mIvIcon.getTag();
						// Null-safe match, in which a null avatar matches only a null tag.
						if (avatar == null ? tag == null : avatar.equals(tag)) {
							mIvIcon.setImageBitmap(mResult.getBitmap());
						}
					}

					@Override
					public void onError(ImageLoader.ImageResult mResult) {
						// Failure is only logged, and the icon stays cleared.
						LogUtils.d(TAG, "加载头像出错");
					}
				});
	}

}
