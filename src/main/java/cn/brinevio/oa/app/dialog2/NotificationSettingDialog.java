/*
 * Edits two notification switches, confident and message, shows the remaining message count, and
 * returns the choice to a listener. show inflates the layout, seeds both boxes and the count, and
 * wires confirm and cancel to this shared instance. Confirm refuses the message option when the
 * remaining count is zero: it reveals an error line and unchecks the box, leaving the dialog open
 * for another press.
 */
package cn.brinevio.oa.app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.brinevio.oa.app.R;

public class NotificationSettingDialog implements OnClickListener {

	private static NotificationSettingDialog instance;
	private LayoutInflater inflater;
	private Activity activity;
	private Dialog dialog;
	private CheckBox confidentBox;
	private CheckBox messageBox;
	private TextView messageCountText;
	private TextView confirmButton;
	private TextView cancelButton;
	private TextView errorText;
	/**
	 * Count from the latest show call; only the confirm check reads it.
	 */
	private int remaining;
	private SettingChangeListener listener;
	private boolean errorShown = false;

	private NotificationSettingDialog() {

	}

	public static NotificationSettingDialog getInstance(Activity activity) {
		if (instance == null) {
			synchronized (NotificationSettingDialog.class) {

				instance = new NotificationSettingDialog();

			}
		}
		instance.activity = activity;
		instance.inflater = LayoutInflater.from(activity);
		return instance;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			// With show(false, true, 0), the first confirm shows the error and unchecks message,
			// and a second confirm passes (false, false). With a count of 3, the first confirm
			// passes (false, true) at once.
			if (messageBox.isChecked() && remaining == 0) {
				errorText.setVisibility(View.VISIBLE);
				messageBox.setChecked(false);
			} else {
				if (listener != null) {
					listener.onConfirm(confidentBox.isChecked(), messageBox.isChecked());
				}
				// The listener is told before the dialog closes; cancel below closes it without
				// calling the listener.
				dialog.cancel();
			}
			break;
		case R.id.tv_cancel:
			dialog.cancel();
			break;
		}
	}

	public interface SettingChangeListener {
		void onConfirm(boolean confident, boolean message);
	}

	public Dialog show(boolean confident, boolean message, int remainMessageCount) {
		View v = inflater.inflate(R.layout.dialog_notification_setting, null);
		bindViews(v);
		setValues(confident, message, remainMessageCount);
		bindListeners();
		dialog = new Dialog(activity, R.style.notification_dialog);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	private void bindViews(View v) {
		confidentBox = (CheckBox) v.findViewById(R.id.cb_setting_confident);
		messageBox = (CheckBox) v.findViewById(R.id.cb_setting_message);
		messageCountText = (TextView) v.findViewById(R.id.tv_message_count);
		confirmButton = (TextView) v.findViewById(R.id.tv_confirm);
		cancelButton = (TextView) v.findViewById(R.id.tv_cancel);
		errorText = (TextView) v.findViewById(R.id.tv_error_des);
	}

	private void setValues(boolean confident, boolean message, int remainMessageCount) {
		remaining = remainMessageCount;
		confidentBox.setChecked(confident);
		messageBox.setChecked(message);
		// For a count of 5 the label reads "(当前剩余5条)".
		messageCountText.setText("(当前剩余" + remainMessageCount + "条)");
	}

	private void bindListeners() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	public void setListener(SettingChangeListener listener) {
		this.listener = listener;
	}
}
