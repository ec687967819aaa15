/*
 * Asks for an email address in an AlertDialog, prefilling the last saved address or, when none is
 * saved, the signed-in user's address. Send stores the typed text as the saved address and hands
 * it to the callback; cancel calls onCancel. Both buttons act only when a callback is set, so
 * without one, send neither saves nor reports.
 */
package cn.brinevio.oa.app.dialog2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.utils.PreferenceUtils;

public class EmailInputDialog {

	private static EmailInputDialog instance;
	private Activity activity;
	private AlertDialog dialog;
	private EmailActionListener callback;

	public static EmailInputDialog getInstance(Activity activity) {
		if (instance == null) {
			synchronized (EmailInputDialog.class) {
				instance = new EmailInputDialog();
			}
		}
		instance.activity = activity;
		return instance;
	}

	public void setCallback(EmailActionListener callback) {
		this.callback = callback;
	}

	public AlertDialog show2() {
		View view = View.inflate(activity, R.layout.oneedittextdialog_item, null);
		final EditText emailInput = (EditText) view.findViewById(R.id.et_input_email);
		// An empty or null saved value falls back to the email from UserSession.
		String email = PreferenceUtils.getSavedEmail(activity);
		if (TextUtils.isEmpty(email)) {
			emailInput.setText(UserSession.getUserInfo(activity).getEmail());
		} else {
			emailInput.setText(email);
		}
		dialog = new AlertDialog.Builder(activity).setView(view).setTitle("请输入邮箱").setPositiveButton("发送", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callback != null) {
					// Saved before onSend, so the next showing prefills the address just sent.
					PreferenceUtils.saveEmail(activity, emailInput.getText().toString());
					callback.onSend(emailInput.getText().toString());
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callback != null) {
					callback.onCancel();
				}

			}
		}).show();
		return dialog;
	}

	public interface EmailActionListener {
		void onSend(String email);

		void onCancel();
	}

	private EmailInputDialog() {
	}
}
