/*
 * Holds one progress dialog on a shared helper. createDialog must run before show, because show
 * uses the dialog without a null check. show and dismiss do nothing while the current activity is
 * finishing.
 */
package cn.brinevio.oa.app.dialog2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class ProgressDialogHelper {

	private static ProgressDialogHelper instance;
	private ProgressDialog dialog;
	private Activity activity;

	private ProgressDialogHelper(Activity activity) {
		this.activity = activity;
	}

	public static ProgressDialogHelper getInstance(Activity activity) {
		if (instance == null) {
			synchronized (ProgressDialogHelper.class) {

				instance = new ProgressDialogHelper(activity);

			}
		} else {
			// Switching activity does not rebuild the dialog; createDialog has to run again to
			// bind a new one to it.
			instance.activity = activity;
		}
		return instance;

	}

	public void show(String message) {
		if (!activity.isFinishing()) {
			// The message is set even when the dialog is already showing, so repeated show calls
			// only change the text.
			if (!dialog.isShowing()) {
				dialog.show();
			}
			dialog.setMessage(message);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
		}
	}

	public void dismiss() {
		if (!activity.isFinishing()) {
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}

	public void createDialog() {
		dialog = new ProgressDialog(activity);
		dialog.setCanceledOnTouchOutside(false);
		// The back key can cancel it, and the cancel listener set in show does nothing.
		dialog.setCancelable(true);
	}

}
