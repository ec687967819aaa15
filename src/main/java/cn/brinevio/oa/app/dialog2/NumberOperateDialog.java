/*
 * Offers three actions on a phone number: save it as a contact, copy it, or dial it. show stores
 * the number and builds the dialog on the shared instance; each action dismisses the dialog first,
 * then acts on the stored number. A touch outside closes the dialog with no action.
 */
package cn.brinevio.oa.app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.contactlist.pinyin.ContactActions;
import cn.brinevio.oa.app.utils.ClipboardUtils;

public class NumberOperateDialog implements OnClickListener {

	private static NumberOperateDialog instance;
	private Dialog dialog;
	private Activity activity;
	private String number;

	private NumberOperateDialog(Activity a) {
		activity = a;
	}

	/**
	 * The constructor binds the activity on first creation; later calls replace it.
	 */
	public static NumberOperateDialog getInstance(Activity activity) {
		if (instance == null) {
			synchronized (NumberOperateDialog.class) {
				instance = new NumberOperateDialog(activity);
			}
		} else {
			instance.activity = activity;
		}
		return instance;
	}

	public Dialog show(String n) {
		// Kept in a field because the click handlers receive only the clicked view.
		number = n;
		View view = View.inflate(activity, R.layout.dialog_number_operate_item, null);
		view.findViewById(R.id.tv_save).setOnClickListener(this);
		view.findViewById(R.id.tv_copy).setOnClickListener(this);
		view.findViewById(R.id.tv_dail).setOnClickListener(this);
		dialog = new Dialog(activity, R.style.notification_dialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dail:
			dial();
			break;
		case R.id.tv_copy:
			copy();
			break;
		case R.id.tv_save:
			save();
			break;
		default:
			break;
		}

	}

	private void copy() {
		dialog.dismiss();
		ClipboardUtils.copyText(number);
	}

	private void save() {
		dialog.dismiss();
		// Save and dial need an activity to start from; copy does not use it.
		if (activity != null) {
			ContactActions.addContact(activity, number);
		}
	}

	private void dial() {
		dialog.dismiss();
		if (activity != null) {
			ContactActions.callPhone(activity, number);
		}
	}
}
