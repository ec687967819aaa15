package cn.brinevio.oa.app.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.personalcenter.PhotoPopupWindow;

import java.io.File;

/**
 * 拍照或从相册选图：弹出选择框，拍照以 1000、相册以 2000（或startForResult给的请求码）返回调用的 Activity 或 Fragment
 */
public class PhotoHelper implements ActivityLauncher {

    public static final int REQUEST_CAMERA = 1000;
    public static final int REQUEST_GALLERY = 2000;

    private File capturedFile;
    private int cameraRequest = REQUEST_CAMERA;
    private int galleryRequest = REQUEST_GALLERY;
    private Fragment fragment;

    /**
     * tag names the caller; it picks the one-time hint of the popup
     */
    public void takePhoto(final Activity activity, final String tag) {
        fragment = null;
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
        start(activity, intent, cameraRequest);
    }

    private void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(activity, intent, galleryRequest);
    }

    /**
     * 从Fragment打开时结果回到那个Fragment
     */
    private void start(Activity activity, Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * uri是调用方的名字，决定选择框的提示
     */
    @Override
    public void openPage(Activity activity, String uri) {
        takePhoto(activity, uri);
    }

    @Override
    public void openPageFromFragment(Fragment fragment, String uri) {
        takePhoto(fragment.getActivity(), uri);
        this.fragment = fragment;
    }

    /**
     * 用调用方自己的请求码：requestCode给拍照，pageId给相册
     */
    @Override
    public void startForResult(Activity activity, int requestCode, int pageId) {
        cameraRequest = requestCode;
        galleryRequest = pageId;
        openPage(activity, "");
    }

    /**
     * 拍照得到拍下的文件，相册得到选中图片的Uri；取消或其他请求为null
     */
    @Override
    public Uri parseResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (requestCode == cameraRequest && capturedFile != null) {
            return Uri.fromFile(capturedFile);
        }
        if (requestCode == galleryRequest && data != null) {
            return data.getData();
        }
        return null;
    }

    @Override
    public boolean isRequestHandled(int requestCode) {
        return requestCode == cameraRequest || requestCode == galleryRequest;
    }

    /**
     * 最近一次拍照的文件
     */
    public File getCapturedFile() {
        return capturedFile;
    }
}
