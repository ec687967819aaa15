/*
 * Shows one contact's detail page from a ContactInfo passed in the launching Intent, normally by
 * start. onCreate reads the contact, then binds views and fills in the name, avatar, sex and one
 * row per configured client item. Rows come from the UserSession items sorted by show index. Each
 * value is read either from the contact's custom items or by reflection on a field of the
 * contact's superclass. Phone and landline rows get tap actions that dial or send SMS, and the
 * call and SMS notices are remembered in SharedPreferences once confirmed.
 */
package cn.brinevio.oa.app.contactlist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.base.AlertDialogHelper;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.ContactInfo;
import cn.brinevio.oa.app.beans.UserItemInfo;
import cn.brinevio.oa.app.beans.UserItemValueInfo;
import cn.brinevio.oa.app.contactlist.cache.ContactManager;
import cn.brinevio.oa.app.contactlist.pinyin.ContactActions;
import cn.brinevio.oa.app.contactlist.view.ContactItemView;
import cn.brinevio.oa.app.dialog2.NumberOperateDialog;
import cn.brinevio.oa.app.image.ImageLoader.ImageLoadListener;
import cn.brinevio.oa.app.image.ImageLoader.ImageResult;
import cn.brinevio.oa.app.utils.AvatarColorUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public class ContactDetailActivityV2 extends BaseActivity3 implements OnClickListener {

	private ImageView iconView;
	private ImageView sexIcon;
	private TextView nameView;
	private TextView avatarText;
	private String[] labels = new String[] { "公司", "手机", "座机", "邮箱" };
	private LinearLayout container;
	private ContactInfo contact = null;
	private final List<ContactItemView> itemViews = new ArrayList<ContactItemView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactlist_detail_activity);
		// loadContact calls finish() when the extra is missing, but finish() does not end
		// onCreate, so this null check is what keeps bindViews and setupViews from touching a null
		// contact.
		loadContact();
		if (contact == null) {
			return;
		}
		bindViews();
		setupViews();
	}

	private void loadContact() {
		contact = getIntent().getParcelableExtra(EXTRA_CONTACT);
		if (null == contact) {
			ToastUtils.showToast("用户信息出错");
			finish();
		}
	}

	private void bindViews() {
		iconView = (ImageView) findViewById(R.id.contact_detail_icon);
		avatarText = (TextView) findViewById(R.id.avatar_no_icon);
		sexIcon = (ImageView) findViewById(R.id.contact_sex);
		nameView = (TextView) findViewById(R.id.contact_detail_name);
		container = (LinearLayout) findViewById(R.id.ll_container);
	}

	private void setupViews() {
		getLeftbutton().setImageResource(R.drawable.navigation_back); // 设置返回按钮
		nameView.setText(contact.getName()); // 设置姓名
		bindAvatar(); // 设置头像
		bindSex(); // 设置性别
		buildItems();
	}

	private void bindAvatar() {
		String avatar = contact.getAvatar();
		// The default icon is set first so something shows while a remote avatar loads. An empty
		// avatar URL and a failed load both fall back to a text avatar built from the name, with
		// the image view hidden but still taking space.
		iconView.setImageResource(R.drawable.contactlist_contact_icon_default);
		if (TextUtils.isEmpty(avatar)) {
			avatarText.setVisibility(View.VISIBLE);
			iconView.setVisibility(View.INVISIBLE);
			AvatarColorUtils.showNameAvatar(avatarText, iconView, contact.getName());
		} else {
			MainApplication.getImageLoader().loadImage(avatar, new ImageLoadListener() {

				@Override
				public void onSuccess(ImageResult result) {
					iconView.setImageBitmap(result.getBitmap());
				}

				@Override
				public void onError(ImageResult result) {
					avatarText.setVisibility(View.VISIBLE);
					iconView.setVisibility(View.INVISIBLE);
					AvatarColorUtils.showNameAvatar(avatarText, iconView, contact.getName());
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	class CallClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			callPhone();
		}
	}

	class MessageClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			sendSms();
		}
	}

	class TelClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			dialTel();
		}
	}

	/**
	 * Sex code 0 shows the male icon and 1 the female icon; any other value removes the icon from
	 * the layout with GONE.
	 */
	private void bindSex() {
		int sex = contact.getSex();
		sexIcon.setVisibility(View.VISIBLE);
		switch (sex) {
		case 0:
			sexIcon.setImageResource(R.drawable.sex_male);
			break;
		case 1:
			sexIcon.setImageResource(R.drawable.sex_female);
			break;
		default:
			sexIcon.setVisibility(View.GONE);
			break;
		}
	}

	private void buildItems() {
		List<UserItemInfo> shots = UserSession.getClientItems(this);
		// Rows are ordered by ascending show index, so an item with index 1 comes before one with
		// index 3.
		Collections.sort(shots, new ShowIndexComparator());
		final List<UserItemValueInfo> values = contact.getCustomItems();
		if (null != shots) {
			for (int i = 0; i < shots.size(); i++) {
				UserItemInfo userItemInfo = shots.get(i);
				// Sex and name already appear in the header, so those items get no row.
				if ("sex".equals(userItemInfo.getParamName())) {
					continue;// 性别那一行排除
				}
				if ("name".equals(userItemInfo.getParamName())) {
					continue;// 姓名那一行排除
				}
				String key = userItemInfo.getName();
				final String value = getFieldValue(userItemInfo, values, contact);
				ContactItemView itemView = new ContactItemView(this);
				// A phone number gets call and SMS icons unless ContactManager marks it hidden, in
				// which case fixed placeholder text replaces it and no actions are attached.
				if ("phone".equals(userItemInfo.getParamName()) && !TextUtils.isEmpty(value)) {
					if (ContactManager.getInstance().isHiddenPhone(value)) {
						itemView.setValue(key, "保密");
					} else {
						itemView.setValue(key, value);
						itemView.setIcon1(new CallClickListener());
						itemView.setIcon2(new MessageClickListener());
					}
				} else if ("tel".equals(userItemInfo.getParamName()) && !TextUtils.isEmpty(value)) {
					itemView.setIcon1(new TelClickListener());
					itemView.setValue(key, value);
				} else if (!TextUtils.isEmpty(value) && isNumeric(value)) {
					itemView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							NumberOperateDialog.getInstance(ContactDetailActivityV2.this).show(value);
						}
					});
					itemView.setValue(key, value);
				} else {
					// Empty or non-numeric values still get a row, just without any tap action.
					itemView.setValue(key, value);
				}
				itemViews.add(itemView);
				container.addView(itemView);
			}
		}
		// Codes other than 0 or 1 leave the icon as bindSex set it, hidden.
		updateSex(contact.getSex());
	}

	/**
	 * Returns the display text for one item, or an empty string when nothing matches. An item with
	 * a null or empty param name is matched against the custom values by item id. Otherwise the
	 * param name is taken as a field declared in the contact class's direct superclass and read by
	 * reflection, with non-String values converted by String.valueOf, so an int 1 becomes "1". A
	 * missing field is logged and also yields the empty string.
	 */
	private String getFieldValue(UserItemInfo userItemInfo, List<UserItemValueInfo> shots, ContactInfo contactInfo) {
		String value = new String();
		if ("".equals(userItemInfo.getParamName()) || userItemInfo.getParamName() == null) {
			for (UserItemValueInfo v : shots) {
				if (v.getItemId() == userItemInfo.getId()) {
					value = v.getValue();
					break;
				}
			}
		} else {
			try {
				Field field = contactInfo.getClass().getSuperclass().getDeclaredField(userItemInfo.getParamName());
				// The field may be private, so access checks are turned off before reading it.
				field.setAccessible(true);
				Object object = field.get(contactInfo);
				if (null == object) {
					value = new String();
				} else if (object instanceof String) {
					value = (String) object;
				} else {
					value = String.valueOf(object);
				}
			} catch (NoSuchFieldException e) {
				ThrowableExtension.printStackTrace(e);
			} catch (IllegalAccessException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return value;
	}

	private void updateSex(int sex) {
		if (sex == 0) {
			sexIcon.setImageResource(R.drawable.sex_male);
		} else if (sex == 1) {
			sexIcon.setImageResource(R.drawable.sex_female);
		}
	}

	private void dialTel() {
		String tel = contact.getTel();
		if (!TextUtils.isEmpty(tel)) {
			ContactActions.callPhone(this, tel);
		}
	}

	private void callPhone() {
		// show() does not wait for an answer, so the call starts right away; the notice keeps
		// appearing on later taps until its confirm button is pressed once.
		confirmNotify(getString(R.string.call_notify), "call_status");
		String phone = contact.getPhone();
		if (!TextUtils.isEmpty(phone)) {
			ContactActions.callPhone(this, phone);
		}
	}

	private void sendSms() {
		// Uses its own tag, separate from the call notice, so each notice is confirmed
		// independently.
		confirmNotify(getString(R.string.msg_notify), "msg_status");
		String phone = contact.getPhone();
		if (!TextUtils.isEmpty(phone)) {
			ContactActions.sendSms(this, phone);
		}
	}

	public boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	@Override
	public void onLeftButtonClick() {
		super.onBackPressed();
	}

	private class ShowIndexComparator implements Comparator {
		@Override
		public int compare(Object object1, Object object2) {// 实现接口中的方法
			UserItemInfo p1 = (UserItemInfo) object1; // 强制转换
			UserItemInfo p2 = (UserItemInfo) object2;
			return p1.getShowIndex() - p2.getShowIndex();
		}
	}

	/**
	 * Shared by start and loadContact; both must use this key for the contact to arrive.
	 */
	private static final String EXTRA_CONTACT = "extra_contact";

	public static void start(Context context, ContactInfo contact) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_CONTACT, contact);
		intent.setClass(context, ContactDetailActivityV2.class);
		context.startActivity(intent);
	}

	/**
	 * Shows the notice only while the flag for tag is still true. Pressing the positive button
	 * stores false so it is not shown again, while dismissing it any other way leaves the flag
	 * set.
	 */
	private void confirmNotify(String msg, final String tag) {
		if (isNotified(this, tag)) {
			AlertDialogHelper.createAlertBuilder(this).setMessage(msg).setTitle("提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					setNotified(ContactDetailActivityV2.this, tag);
				}
			}).show();
		}
	}

	/**
	 * 设置通知状态为不再通知
	 * 
	 * @param context
	 */
	public void setNotified(Context context, String tag) {
		// Both flags live in the private "notify_status" preferences file, keyed by tag; commit
		// writes synchronously.
		SharedPreferences notifystatus = context.getSharedPreferences("notify_status", Context.MODE_PRIVATE);
		Editor edit = notifystatus.edit();
		edit.putBoolean(tag, false);
		edit.commit();
	}

	/**
	 * 查询是否可以通知
	 * 
	 * @param context
	 */
	public boolean isNotified(Context context, String tag) {
		SharedPreferences notifystatus = context.getSharedPreferences("notify_status", Context.MODE_PRIVATE);
		// A tag never written counts as true, so each notice appears until it is first confirmed.
		boolean result = notifystatus.getBoolean(tag, true);
		return result;
	}

}
