package cn.brinevio.oa.app.footprint.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.app.prefs.AppPreferences;
import cn.brinevio.oa.app.dialog2.PhotoPickerDialog;
import cn.brinevio.oa.app.footprint.popup.CameraPopup;

import java.io.File;

/**
 * 足迹照片来源：拍照，或在签到规则允许时（IsCanBeFromPictrue）从相册选。拍照的图片存在
 * PhotoPickerDialog.imageDir，结果回到发起的Fragment
 */
public class PhotoPicker implements PhotoHandler {

    private static final int REQUEST_CAMERA = 11;
    private static final int REQUEST_GALLERY = 12;

    private File photoFile;

    @Override
    public void showPicker(final Fragment fragment) {
        if (!AppPreferences.getSystemSettings(fragment.getActivity()).getBoolean("IsCanBeFromPictrue", true)) {
            takePhoto(fragment);
            return;
        }
        CameraPopup popup = new CameraPopup(fragment.getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_take_photo) {
                    takePhoto(fragment);
                } else if (v.getId() == R.id.btn_pick_photo) {
                    fragment.startActivityForResult(new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
                }
            }
        });
        popup.showAtLocation(fragment.getActivity().getWindow().getDecorView(), android.view.Gravity.BOTTOM, 0, 0);
    }

    private void takePhoto(Fragment fragment) {
        photoFile = new File(PhotoPickerDialog.imageDir, System.currentTimeMillis() + ".jpg");
        photoFile.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        fragment.startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public boolean isPickerRequest(int requestId) {
        return requestId == REQUEST_CAMERA || requestId == REQUEST_GALLERY;
    }

    @Override
    public Uri handleResult(int requestId, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (requestId == REQUEST_CAMERA) {
            return photoFile != null && photoFile.exists() ? Uri.fromFile(photoFile) : null;
        }
        return data == null ? null : data.getData();
    }
}
