/*
 * Builds a bottom popup offering take photo, pick photo and cancel. Before passing a photo or
 * camera tap on to the caller's listener, it may show a notice chosen by source ("foot",
 * "personal", "task" or "notifypublic"). Confirming that notice stores false under a per-source
 * key in the "notify_status" preferences, so the same notice is not shown again. Cancel, or a tap
 * above pop_layout, only dismisses the popup.
 */
package cn.brinevio.oa.app.personalcenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.AlertDialogHelper;

public class PhotoPopupWindow extends PopupWindow {

	private View contentView;
	private Button takePhotoButton;
	private Button pickPhotoButton;
	private Button cancelButton;
	private Context context;
	private String source;

	public PhotoPopupWindow(final Context context, final String source,
			final View.OnClickListener listener) {
		super(context);
		this.context = context;
		this.source = source;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(
				R.layout.personal_account_alert_dialog, null);
		takePhotoButton = (Button) contentView.findViewById(R.id.btn_take_photo);
		pickPhotoButton = (Button) contentView.findViewById(R.id.btn_pick_photo);
		cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoPopupWindow.this.dismiss();
			}
		});
		pickPhotoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// source is dereferenced by equals, so it must not be null. An unrecognized source
				// skips the notice but still dismisses the popup and calls the listener.
				if (source.equals("foot")) {
					showNotifyDialog(
							context.getString(R.string.foot_photo_notify),
							"foot_photo_status");
				} else if (source.equals("personal")) {
					showNotifyDialog(
							context.getString(R.string.personal_photo_notify),
							"personal_photo_status");
				} else if (source.equals("task")) {
					showNotifyDialog(
							context.getString(R.string.task_photo_notify),
							"task_photo_status");

				} else if (source.equals("notifypublic")) {
					showNotifyDialog(
							context.getString(R.string.notify_photo_notify),
							"notify_photo_status");
				}
				// Dismissal and the listener call happen whether or not a notice was shown. The
				// listener receives the tapped button's view.
				PhotoPopupWindow.this.dismiss();
				listener.onClick(v);
			}
		});
		takePhotoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (source.equals("foot")) {
					showNotifyDialog(
							context.getString(R.string.foot_camera_notify),
							"foot_camera_status");
				} else if (source.equals("personal")) {
					showNotifyDialog(
							context.getString(R.string.personal_camera_notify),
							"personal_camera_status");
				} else if (source.equals("task")) {
					showNotifyDialog(
							context.getString(R.string.task_camera_notify),
							"task_camera_status");
				}else if (source.equals("notifypublic")) {
					showNotifyDialog(
							context.getString(R.string.notify_camera_notify),
							"notify_camera_status");
				}
				PhotoPopupWindow.this.dismiss();
				listener.onClick(v);
			}
		});
		// Configure:
		this.setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// 0xb0000000 is ARGB black with alpha 0xb0 (176 of 255), giving a translucent dark
		// background.
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// Dismiss when the user taps above the popup layout
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Compares the touch y with pop_layout's top offset within its parent. For
				// example, with a top of 600px, an ACTION_UP at y=400 dismisses the popup.
				// Returning true consumes every touch on the content view.
				int height = contentView.findViewById(R.id.pop_layout)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						PhotoPopupWindow.this.dismiss();
					}
				}
				return true;
			}
		});
	}

	private void showNotifyDialog(String content, final String type) {
		// The notice appears only while the stored flag is true. The flag is cleared only by the
		// confirm button, so a dialog closed any other way shows again next time.
		if (isNotifyEnabled(context, type)) {
			AlertDialogHelper.createAlertBuilder(context).setMessage(content).setTitle("提示")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							disableNotify(context, type);
						}
					}).show();
		}
	}

	public void disableNotify(Context context, String type) {
		SharedPreferences prefs = context.getSharedPreferences("notify_status",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(type, false);
		// commit writes to storage synchronously on the calling thread.
		editor.commit();
	}

	public boolean isNotifyEnabled(Context context, String type) {
		SharedPreferences prefs = context.getSharedPreferences("notify_status",
				Context.MODE_PRIVATE);
		// A missing key reads as true, so each notice starts out enabled.
		return prefs.getBoolean(type, true);
	}
}
