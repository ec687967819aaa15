/*
 * Keeps up to three picked photo Uris in order and shows them in three fixed image slots, with the
 * first empty slot showing an add icon. Tapping that add slot opens the PhotoPicker. The picker's
 * answer comes back through onActivityResult, which appends the Uri and redraws through
 * refreshPictures. Delete buttons remove by index and redraw, so later photos move down one slot.
 * Bitmaps load asynchronously through the application's ImageLoader, and each callback checks that
 * its Uri still sits at its index before drawing. Callers read the list with getPictures or
 * hasPictures and reset it with clearPictures.
 */
package cn.brinevio.oa.app.footprint.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.brinevio.oa.app.MainActivity;
import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.footprint.photo.PhotoHandler;
import cn.brinevio.oa.app.footprint.photo.PhotoPicker;
import cn.brinevio.oa.app.drawable.RoundedBitmapDrawable;
import cn.brinevio.oa.app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 足迹拍照板
 *
 */
public class PictureBoardFragment extends Fragment implements View.OnClickListener {

    /**
     * Built once when the class is initialised, so a later change to MainActivity.dataDir does not
     * change this path.
     */
    public static String storageDir = Environment.getExternalStorageDirectory() + "/yijitong/"
            + MainActivity.dataDir;

    private ImageView picture1;
    private ImageView picture2;
    private ImageView picture3;

    private View rootView;

    private PhotoHandler picturePicker;

    /**
     * List order is slot order: index 0 is picture1, index 1 is picture2, index 2 is picture3.
     */
    private List<Uri> selectedUris = new ArrayList<Uri>();

    private View delete1Button;
    private View delete2Button;
    private View delete3Button;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.footprint_picture_borad, container, false);

        this.picture1 = (ImageView) this.rootView.findViewById(R.id.imageView1);
        this.picture2 = (ImageView) this.rootView.findViewById(R.id.imageView2);
        this.picture3 = (ImageView) this.rootView.findViewById(R.id.imageView3);
        this.delete1Button = this.rootView.findViewById(R.id.delete1);
        this.delete2Button = this.rootView.findViewById(R.id.delete2);
        this.delete3Button = this.rootView.findViewById(R.id.delete3);

        this.picture1.setOnClickListener(this);
        this.picture2.setOnClickListener(this);
        this.picture3.setOnClickListener(this);
        this.delete1Button.setOnClickListener(this);
        this.delete2Button.setOnClickListener(this);
        this.delete3Button.setOnClickListener(this);

        // If the view is recreated while this fragment keeps its list, the slots are rebuilt from
        // it. On a first view the list is empty, so only the add icon in picture1 appears.
        refreshPictures();

        // openPicker and onActivityResult both use this picker, so they rely on onCreateView
        // having run first.
        this.picturePicker = new PhotoPicker();

        return this.rootView;
    }

    /**
     * 刷新当前图片。
     */
    private void refreshPictures() {
        this.getActivity();
        // Only the slot whose index equals the list size (the add slot) is made visible here.
        // Filled slots stay invisible until their bitmap loads and showBitmap shows them. With two
        // photos, picture3 shows the add icon, picture1 and picture2 wait for their loads, and
        // delete1 and delete2 are shown.
        this.picture1.setVisibility(this.selectedUris.size() == 0 ? View.VISIBLE : View.INVISIBLE);
        this.picture2.setVisibility(this.selectedUris.size() == 1 ? View.VISIBLE : View.INVISIBLE);
        this.picture3.setVisibility(this.selectedUris.size() == 2 ? View.VISIBLE : View.INVISIBLE);

        // Each filled slot gets its delete button. Invisible buttons receive no clicks, so delete
        // is only reached with an index that exists.
        this.delete1Button.setVisibility(this.selectedUris.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        this.delete2Button.setVisibility(this.selectedUris.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        this.delete3Button.setVisibility(this.selectedUris.size() > 2 ? View.VISIBLE : View.INVISIBLE);

        // With three photos no add icon is shown, so no slot can open the picker any more.
        if (this.selectedUris.size() == 0) {
            showAddButton(this.picture1);
        }
        else if (this.selectedUris.size() == 1) {
            loadPicture(this.picture1, 0);
            showAddButton(this.picture2);
        }
        else if (this.selectedUris.size() == 2) {
            loadPicture(this.picture1, 0);
            loadPicture(this.picture2, 1);
            showAddButton(this.picture3);
        }
        else if (this.selectedUris.size() == 3) {
            loadPicture(this.picture1, 0);
            loadPicture(this.picture2, 1);
            loadPicture(this.picture3, 2);
        }

    }

    private void showAddButton(ImageView addButton) {
        addButton.setScaleType(ImageView.ScaleType.CENTER);
        addButton.setImageResource(R.drawable.add_photo);
    }

    /**
     * 加载图片。
     * @param imageView
     * @param index
     */
    private void loadPicture(final ImageView imageView, final int index) {
        // The Uri is captured now so the callback can tell whether the list changed while loading.
        final Uri uri = this.selectedUris.get(index);
        // The view's current width and height are passed as the target size.
        MainApplication.getImageLoader().loadImage(
            uri.toString(), imageView.getWidth(),
            imageView.getHeight(), new ImageLoader.ImageLoadListener() {

                @Override
                public void onSuccess(ImageLoader.ImageResult result) {
                    // Drops stale results. Suppose a load for index 1 is running and delete(0)
                    // shifts that photo to index 0. Then index 1 is now out of range or holds
                    // another Uri, so this returns. The refresh after the delete has already
                    // started a fresh load for index 0.
                    if (index >= selectedUris.size() || !uri.equals(selectedUris.get(index))) {
                        return;
                    }
                    Bitmap bitmap = result.getBitmap();
                    showBitmap(imageView, bitmap);
                    if (index == 0) {
                        delete1Button.setVisibility(View.VISIBLE);
                    }
                    else if (index == 1) {
                        delete2Button.setVisibility(View.VISIBLE);
                    }
                    else if (index == 2) {
                        delete3Button.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(ImageLoader.ImageResult result) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    imageView.setImageResource(R.drawable.add_photo);
                }

                private void showBitmap(ImageView imageView, Bitmap bitmap) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    RoundedBitmapDrawable drawable = new RoundedBitmapDrawable(bitmap);
                    // A 3 dp radius converted to pixels. getResources needs the fragment to be
                    // attached when the load completes.
                    drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                        getResources().getDisplayMetrics()));
                    imageView.setImageDrawable(drawable);
                }

            });
    }

    @Override
    public void onClick(View view) {
        // A slot click opens the picker only when that slot is the current add slot; clicks on
        // filled slots do nothing.
        switch (view.getId()) {
        case R.id.imageView1:
            if (this.selectedUris.size() == 0) {
                openPicker();
            }
            break;
        case R.id.delete1:
            delete(0);
            break;
        case R.id.imageView2:
            if (this.selectedUris.size() == 1) {
                openPicker();
            }
            break;
        case R.id.delete2:
            delete(1);
            break;
        case R.id.imageView3:
            if (this.selectedUris.size() == 2) {
                openPicker();
            }
            break;
        case R.id.delete3:
            delete(2);
            break;
        default:
            break;
        }
    }

    private void delete(int index) {
        // List.remove(int) shifts later Uris left. Deleting index 0 of three moves the old second
        // and third photos into slots 1 and 2.
        this.selectedUris.remove(index);
        refreshPictures();
    }

    private void openPicker() {
        this.picturePicker.showPicker(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from other requests are ignored. A null Uri from handleResult leaves the list
        // and slots unchanged.
        if (this.picturePicker.isPickerRequest(requestCode)) {
            Uri uri = this.picturePicker.handleResult(requestCode, resultCode, data);
            if (uri != null) {
                this.selectedUris.add(uri);
                refreshPictures();
            }
        }
    }

    public boolean hasPictures() {
        return !this.selectedUris.isEmpty();
    }

    /**
     * Returns the live list rather than a copy, so changes made by a caller show up at the next
     * refresh.
     */
    public List<Uri> getPictures() {
        return this.selectedUris;
    }

    public void clearPictures() {
        this.selectedUris.clear();
        refreshPictures();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
