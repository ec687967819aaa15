package cn.brinevio.oa.app.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.personalcenter.PhotoPopupWindow;

import java.io.File;

/**
 * 拍照或从相册选图：弹出选择框，拍照以 1000、相册以 2000 作为请求码返回调用的 Activity
 */
public class PhotoHelper {

    public static final int REQUEST_CAMERA = 1000;
    public static final int REQUEST_GALLERY = 2000;

    private File capturedFile;

    /**
     * tag names the caller; it picks the one-time hint of the popup
     */
    public void takePhoto(final Activity activity, final String tag) {
        PhotoPopupWindow popup = new PhotoPopupWindow(activity, tag, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btn_take_photo) {
                    openCamera(activity, tag);
                } else if (view.getId() == R.id.btn_pick_photo) {
                    openGallery(activity);
                }
            }
        });
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void openCamera(Activity activity, String tag) {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        capturedFile = new File(dir, tag + "_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(capturedFile));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * 最近一次拍照的文件
     */
    public File getCapturedFile() {
        return capturedFile;
    }
}
