/*
 * Shows every item of every album loaded by AlbumLoader in one grid and lets the user tick items
 * into the shared static lists of SelectedMediaHolder. When the user confirms, it returns the file
 * paths of the ticked images. The check listener enforces the image and video caps and refuses a
 * type 2 item (which goes to the video list) while any image is selected. The counter shows the
 * number of selected images, or the number of videos when no image is selected. Cancel, back and
 * the back key all clear SelectedMediaHolder, so the choice lives only while this screen is open
 * or has returned a result.
 */
package cn.brinevio.oa.app.im.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.GroupInfo;
import cn.brinevio.oa.app.im.domain.SelectedMediaHolder;
import cn.brinevio.oa.app.paperscenter.PaperBaseActivity;
import cn.brinevio.oa.app.paperscenter.album.AlbumGridAdapter;
import cn.brinevio.oa.app.paperscenter.album.AlbumItem;
import cn.brinevio.oa.app.paperscenter.album.AlbumLoader;
import cn.brinevio.oa.app.paperscenter.album.ImageFolder;
import cn.brinevio.oa.app.paperscenter.bean.Resource;
import cn.brinevio.oa.app.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ImFileAlbumActivity extends PaperBaseActivity implements
		View.OnClickListener {
	private AlbumGridAdapter albumAdapter;
	private GridView gridView;
	private TextView sureButton, selectNumberText, previewButton, emptyText;
	/**
	 * Despite its name this holds every item of every loaded album, flattened in album order. The
	 * position passed to the check listener indexes into it.
	 */
	private ArrayList<AlbumItem> selectedItems;
	private AlertDialog uploadDialog;
	private Resource directory;
	private GroupInfo groupInfo;
	private int locationType;
	private AlbumLoader albumLoader;

	/**
	 * Static and public, and replaced on each onCreate with the albums from the latest load.
	 */
	public static List<ImageFolder> albumList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_upload_album);
		setTitle("相册");
		setRightText("取消");
		getLeftImageButton().setImageResource(R.drawable.navigation_back);
		loadIntentAndAlbums();
		bindAdapterListeners();
		refreshSelectionView();
	}

	private void loadIntentAndAlbums() {
		Intent data = getIntent();
		locationType = data.getIntExtra("LocationType", 0);
		directory = data.getParcelableExtra("Directory");
		// GroupInfo is only read when LocationType is 3; otherwise groupInfo stays null.
		if (locationType == 3) {
			groupInfo = (GroupInfo) data
					.getParcelableExtra("GroupInfo");
		}
		
    	albumLoader = AlbumLoader.getInstance();
    	// init must receive a context before loadAlbums is called on the shared loader instance.
    	albumLoader.init(getApplicationContext());
        
        long current = System.currentTimeMillis();
    	albumList = albumLoader.loadAlbums(true);
    	selectedItems = new ArrayList<AlbumItem>();
    	// Flattens every album's images into one list so the grid can show them in a single
    	// scroll.
    	for(int i = 0; i < albumList.size(); i++) {
    		selectedItems.addAll(albumList.get(i).images);
    	}
    	
        LogUtil.debug("FileAlbumActivity", "FileAlbumActivity dataList size:" + selectedItems.size());
        // Logs how many milliseconds the album load and flattening took.
        LogUtil.debug("FileAlbumActivity", "FileAlbumActivity diff:" + (System.currentTimeMillis() - current));

		previewButton = (TextView) findViewById(R.id.preview);
		previewButton.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.myGrid);
		albumAdapter = new AlbumGridAdapter(this, selectedItems,
				SelectedMediaHolder.selectedImages);
		gridView.setAdapter(albumAdapter);
		emptyText = (TextView) findViewById(R.id.empty_text);
		gridView.setEmptyView(emptyText);
		sureButton = (TextView) findViewById(R.id.sure_btn);
		selectNumberText = (TextView) findViewById(R.id.select_number);
		// Clearing runs after the adapter is built, so any earlier image choice is dropped. The
		// counter then shows only leftover videos; for example, 0 images and 2 videos shows "2".
		SelectedMediaHolder.selectedImages.clear();
		if (SelectedMediaHolder.selectedImages.size() == 0
				&& SelectedMediaHolder.selectedVideos.size() == 0) {
			selectNumberText.setVisibility(View.GONE);
		} else {
			selectNumberText.setVisibility(View.VISIBLE);
			selectNumberText
					.setText(""
							+ (SelectedMediaHolder.selectedImages.size() == 0 ? SelectedMediaHolder.selectedVideos
									.size()
									:SelectedMediaHolder.selectedImages.size()));
		}
	}

	private void bindAdapterListeners() {
		albumAdapter
				.setOnItemCheckListener(new AlbumGridAdapter.OnItemCheckListener() {

					@Override
					public void onItemCheck(int position, boolean isLongClick,
							CheckBox button) {
						// The caps are checked before anything else, for any tap. At the image
						// cap, tapping an item already selected removes it, and tapping a new item
						// unchecks the box and shows the limit dialog.
						if (SelectedMediaHolder.selectedImages.size() >= SelectedMediaHolder.maxImageCount) {
							button.setChecked(false);
							if (!removeFromSelection((AlbumItem) selectedItems
									.get(position))) {
								showUploadDialog(R.string.reached_upper_limit);
							}
						} else if (SelectedMediaHolder.selectedVideos.size() >= SelectedMediaHolder.maxVideoCount) {
							button.setChecked(false);
							if (!removeFromSelection((AlbumItem) selectedItems
									.get(position))) {
								showUploadDialog(R.string.reached_video_limit);
							}
						} else {

							// When isLongClick is true the item is added to a list; otherwise it
							// is removed and its box unchecked.
							if (isLongClick) {
								button.setChecked(true);
								AlbumItem temp = (AlbumItem) selectedItems
										.get(position);
								// Items of type 2 go to selectedVideos; all other types go to
								// selectedImages.
								if (temp.getType() == 2) {
									// A type 2 item is refused while any image is selected. If it
									// was already in the video list it is removed instead, and the
									// dialog is shown only when there was nothing to remove.
									if (SelectedMediaHolder.selectedImages
											.size() > 0) {
										button.setChecked(false);
										if (!removeFromSelection((AlbumItem) selectedItems
												.get(position))) {
											showUploadDialog(R.string.unable_upload);
										}
										return;
									} else {
										SelectedMediaHolder.selectedVideos
												.add(temp);
									}
								} else {
									SelectedMediaHolder.selectedImages
											.add(selectedItems.get(position));
								}
								// Counter example: 3 images and 0 videos shows "3"; 0 images and 1
								// video shows "1".
								selectNumberText
										.setText(""
												+ (SelectedMediaHolder.selectedImages
														.size() == 0 ? SelectedMediaHolder.selectedVideos
														.size()
														: SelectedMediaHolder.selectedImages
																.size()));
							} else {
								if (((AlbumItem) selectedItems.get(position))
										.getType() == 2) {
									SelectedMediaHolder.selectedVideos
											.remove(selectedItems.get(position));
								} else {
									SelectedMediaHolder.selectedImages
											.remove(selectedItems.get(position));
								}
								button.setChecked(false);
								selectNumberText
										.setText(""
												+ (SelectedMediaHolder.selectedImages
														.size() == 0 ? SelectedMediaHolder.selectedVideos
														.size()
														: SelectedMediaHolder.selectedImages
																.size()));
							}

							// Refreshes visibility and the enabled state of the preview and
							// confirm buttons after each add or remove.
							refreshSelectionView();
						}
					}
				});
		sureButton.setOnClickListener(this);
	}

	/**
	 * Builds a new dialog on each call and keeps it in uploadDialog so the cancel button's
	 * listener can dismiss it.
	 */
	private void showUploadDialog(int resid) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.album_upload_dialog, null);
		TextView unableMsg = (TextView) view.findViewById(R.id.unable_upload_tv);
		unableMsg.setText(resid);
		Button cancelButton = (Button) view.findViewById(R.id.cancle_btn);
		uploadDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
				R.style.Theme_Transparent)).create();
		uploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		uploadDialog.setView(view);
		cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				uploadDialog.dismiss();
			}
		});
		uploadDialog.show();
	}

	/**
	 * Returns true only when the item was in its matching list (type 2 in videos, others in
	 * images) and was removed. Callers show a limit dialog only on false.
	 */
	private boolean removeFromSelection(AlbumItem item) {
		if (item.getType() == 2) {
			if (SelectedMediaHolder.selectedVideos.contains(item)) {
				SelectedMediaHolder.selectedVideos.remove(item);
				selectNumberText
						.setText(""
								+ (SelectedMediaHolder.selectedImages.size() == 0 ? SelectedMediaHolder.selectedVideos
										.size()
										: SelectedMediaHolder.selectedImages
												.size()));
				return true;
			}
		} else if (SelectedMediaHolder.selectedImages.contains(item)) {
			SelectedMediaHolder.selectedImages.remove(item);
			selectNumberText
					.setText(""
							+ (SelectedMediaHolder.selectedImages.size() == 0 ? SelectedMediaHolder.selectedVideos
									.size()
									: SelectedMediaHolder.selectedImages.size()));
			return true;
		}
		return false;
	}

	/**
	 * The confirm and preview buttons are clickable only while at least one image or video is
	 * selected.
	 */
	public void refreshSelectionView() {
		if (SelectedMediaHolder.selectedImages.size() > 0
				|| SelectedMediaHolder.selectedVideos.size() > 0) {
			selectNumberText
					.setText(""
							+ (SelectedMediaHolder.selectedImages.size() == 0 ? SelectedMediaHolder.selectedVideos
									.size()
									: SelectedMediaHolder.selectedImages.size()));
			selectNumberText.setVisibility(View.VISIBLE);
			previewButton.setPressed(true);
			sureButton.setPressed(true);
			previewButton.setClickable(true);
			sureButton.setClickable(true);
		} else {
			selectNumberText
					.setText(""
							+ (SelectedMediaHolder.selectedImages.size() == 0 ? SelectedMediaHolder.selectedVideos
									.size()
									: SelectedMediaHolder.selectedImages.size()));
			selectNumberText.setVisibility(View.GONE);
			previewButton.setPressed(false);
			previewButton.setClickable(false);
			sureButton.setPressed(false);
			sureButton.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_btn:
			// Selected videos enable this button, but only image paths go into the result. With 0
			// images and 1 video the result is an empty list with RESULT_OK.
			if (SelectedMediaHolder.selectedImages.size() > 0
					|| SelectedMediaHolder.selectedVideos.size() > 0) {
				ArrayList<String> files = new ArrayList<String>();
				Intent data = new Intent();
				for(AlbumItem i : SelectedMediaHolder.selectedImages) {
					files.add(i.getImagePath());
				}
				// The caller must read exactly this key, spelled as it stands.
				data.putStringArrayListExtra("selecet_image", files);
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		case R.id.preview:
			// Previews images whenever any image is selected, otherwise videos. The position goes
			// as the string "1", which ImGalleryActivity parses with Integer.parseInt.
			if (SelectedMediaHolder.selectedImages.size() > 0) {
				Intent intent = new Intent();
				intent.putExtra("type", "Image");
				intent.putExtra("position", "1");
				intent.setClass(this, ImGalleryActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.putExtra("type", "Video");
				intent.setClass(this, ImGalleryActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onCancelSelection() {
		// Clears both shared lists before closing, so nothing chosen here carries into the next
		// use.
		SelectedMediaHolder.clear();
		finish();
	}

	@Override
	public void onBackWithClear() {
		SelectedMediaHolder.clear();
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Clears only on the back key; super still decides how the key is handled.
			SelectedMediaHolder.clear();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		// Re-reads the shared lists when returning to this screen, for example from the preview,
		// so the counter and buttons match them.
		refreshSelectionView();
		super.onRestart();
	}
}
