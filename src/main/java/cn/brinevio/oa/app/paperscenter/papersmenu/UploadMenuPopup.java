/*
 * Bottom-anchored menu for choosing where to upload from: the photo album or local files. The
 * constructor stores the destination (location type, directory, group) and dims the host activity
 * as it builds the view. Choosing an option starts the matching picker with that destination and
 * closes the menu. Touches above the menu block dismiss it, in the same way as the file action
 * menu.
 */
package cn.brinevio.oa.app.paperscenter.papersmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.GroupInfo;
import cn.brinevio.oa.app.paperscenter.LocalFileActivity;
import cn.brinevio.oa.app.paperscenter.album.FileAlbumActivity;
import cn.brinevio.oa.app.paperscenter.bean.Resource;

public class UploadMenuPopup extends PopupWindow implements
		android.view.View.OnClickListener, View.OnTouchListener {
	private View contentView;
	private Activity activity;
	private TextView photoAlbumTv;
	private TextView localFileTv;
	private TextView takePhotoTv;
	/**
	 * Passed unchanged to the picker screens; the value 3 also makes them receive groupInfo.
	 */
	private int locationType = 0;
	/**
	 * The target folder passed along to the pickers.
	 */
	private Resource directory = null;
	/**
	 * Sent only when locationType is 3.
	 */
	private GroupInfo groupInfo = null;

	public UploadMenuPopup(Context context, int locationType,
			Resource directory, GroupInfo groupInfo) {
		super(context);
		this.locationType = locationType;
		this.directory = directory;
		this.groupInfo = groupInfo;
		activity = (Activity) context;
		initView(context);
	}

	private void initView(Context context) {
		contentView = LayoutInflater.from(context).inflate(
				R.layout.file_upload_menu, null);
		takePhotoTv = (TextView) contentView.findViewById(R.id.take_photo);
		takePhotoTv.setOnClickListener(this);
		photoAlbumTv = (TextView) contentView.findViewById(R.id.photo_album);
		photoAlbumTv.setOnClickListener(this);
		localFileTv = (TextView) contentView.findViewById(R.id.local_file);
		localFileTv.setOnClickListener(this);

		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		setBackgroundDrawable(new ColorDrawable(0xB0000000));
		// The activity window is dimmed at construction, before showAtBottom is called.
		setWindowAlpha(0.5f);

		contentView.setOnTouchListener(this);
	}

	/**
	 * Sets the alpha of the whole activity window; for example, 0.5 makes it half transparent.
	 */
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
		wl.alpha = alpha;
		activity.getWindow().setAttributes(wl);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A release above this top edge, measured in root-view coordinates, closes the menu; for
		// example, with the top at 900 px, y=200 dismisses it.
		int height = contentView.findViewById(R.id.select_popup_menu).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < height) {
				dismiss();
			}
		}
		// Always consumes the touch, so nothing behind the menu reacts.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_album:
			Intent intentAlbum = new Intent(activity, FileAlbumActivity.class);
			intentAlbum.putExtra("LocationType", locationType);
			intentAlbum.putExtra("Directory", directory);
			// Group info is attached only for location type 3; for other types the picker receives
			// none.
			if (locationType == 3) {
				intentAlbum.putExtra("GroupInfo", groupInfo);
			}
			// startActivity is used rather than startActivityForResult, so this menu's host gets
			// no result back from the picker.
			activity.startActivity(intentAlbum);
			dismiss();
			break;
		case R.id.local_file:

			Intent intentFile = new Intent(activity, LocalFileActivity.class);
			intentFile.putExtra("LocationType", locationType);
			intentFile.putExtra("Directory", directory);
			if (locationType == 3) {
				intentFile.putExtra("GroupInfo", groupInfo);
			}
			activity.startActivity(intentFile);
			dismiss();
			break;
		}
	}

	/**
	 * Anchored to the decor view with BOTTOM gravity, so the full-width menu sits on the screen's
	 * bottom edge.
	 */
	public void showAtBottom() {

		showAtLocation(activity.getWindow().getDecorView(),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

}
