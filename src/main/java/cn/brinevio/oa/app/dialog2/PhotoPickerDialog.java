/*
 * Lets the user take a photo or pick one from the gallery, starting the matching activity for a
 * result with request code 11 for the camera and 12 for the gallery. Each showPicker call names a
 * new target file after the current time in milliseconds under imageDir. The camera is told to
 * write there, and getPhotoFile returns that path so the result handler can find the captured
 * image.
 */
package cn.brinevio.oa.app.dialog2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.Toast;

import cn.brinevio.oa.app.MainActivity;

import java.io.File;

public class PhotoPickerDialog {

	private static PhotoPickerDialog instance;
	private Dialog dialog;
	private Activity activity;
	/**
	 * Computed once at class load from external storage, a fixed folder and
	 * MainActivity.dataDirName.
	 */
	public static String imageDir = Environment.getExternalStorageDirectory() + "/yijitong/"
			+ MainActivity.dataDirName;
	private File photoFile;

	private PhotoPickerDialog() {

	}

	public static PhotoPickerDialog getInstance() {
		if (instance == null) {
			synchronized (PhotoPickerDialog.class) {
				instance = new PhotoPickerDialog();
			}
		}
		return instance;

	}

	public void showPicker(Activity a) {

		// Chosen even when the activity is null, e.g. a time of 12345 gives imageDir/12345.jpg.
		photoFile = new File(imageDir, System.currentTimeMillis() + ".jpg");

		final Activity activity = a;
		if (activity != null) {
			instance.activity = activity;
			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
			builder.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

						// An old file at the path is removed and missing parent folders are
						// created so the camera can write the image; the toast shows "true" or
						// "false" for whether the folder now exists.
						if (photoFile.exists()) {
							photoFile.delete();
						}
						if (!photoFile.getParentFile().exists()) {
							photoFile.getParentFile().mkdirs();
							Toast.makeText(activity, photoFile.getParentFile().exists() + "", Toast.LENGTH_SHORT)
									.show();
						}
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
						intent.putExtra("return-data", true);
						PhotoPickerDialog.this.activity.startActivityForResult(intent, 11);
					} else if (which == 1) {
						Intent it_test = new Intent(Intent.ACTION_PICK,

						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						PhotoPickerDialog.this.activity.startActivityForResult(it_test, 12);
					}
				}

			});
			dialog = builder.create();
			// set dialog no title
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.show();

		}
	}

	/**
	 * Read this after request code 11 returns; another showPicker call replaces the path.
	 */
	public File getPhotoFile() {
		return photoFile;
	}
}
