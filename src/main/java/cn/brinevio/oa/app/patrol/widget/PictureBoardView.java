/*
 * Runs a four-slot picture picker: it inflates four image views with matching delete buttons and
 * keeps an ordered list of picture Uris, where index i is drawn in slot i+1. Every add or delete
 * changes the list and then calls refreshViews, which redraws every slot from the list size. The
 * slot whose index equals the list size shows an add icon and opens the chooser when clicked;
 * filled slots load bitmaps asynchronously through the application image loader. Each view's tag
 * holds the path of its pending load, so callbacks for a slot that has since been redrawn or
 * deleted are dropped. New pictures arrive through setPictures or addPictureFromResult, which the
 * host feeds with its activity result.
 */
package cn.brinevio.oa.app.patrol.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.brinevio.oa.app.MainActivity;
import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.drawable.RoundedBitmapDrawable;
import cn.brinevio.oa.app.image.ImageLoader;
import cn.brinevio.oa.app.page.ActivityLauncher;
import cn.brinevio.oa.app.page.PhotoHelper;

import java.util.ArrayList;
import java.util.List;

public class PictureBoardView extends LinearLayout implements View.OnClickListener {
    /**
     * Computed once when the class loads, from the external storage root and
     * MainActivity.appFolderName.
     */
    public static String imageDirectory = Environment.getExternalStorageDirectory() + "/yijitong/" + MainActivity.appFolderName;
    /**
     * Tag value meaning a slot has no pending load; loadPicture swaps it for the image path, and
     * callbacks only act while the tag still equals that path.
     */
    private static String defaultTag = "default_tag";

    /**
     * Stays null when the view is built with a non-Activity context, and that null is what the
     * chooser then receives.
     */
    private Activity activity;
    private ImageView pictureView1;
    private ImageView pictureView2;
    private ImageView pictureView3;
    private ImageView pictureView4;
    private View deleteButton1;
    private View deleteButton2;
    private View deleteButton3;
    private View deleteButton4;
    /**
     * Ordered pictures; refreshViews has branches only for sizes 0 to 4.
     */
    private List<Uri> pictures = new ArrayList<Uri>();
    private ActivityLauncher pictureSelector;
    private LayoutInflater inflater;
    /**
     * While both codes keep these PhotoHelper defaults, openPictureChooser calls openPage instead
     * of startForResult.
     */
    private int requestCameraCode = PhotoHelper.REQUEST_CAMERA;
    private int requestGalleryCode = PhotoHelper.REQUEST_GALLERY;

    public PictureBoardView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }

        inflater = LayoutInflater.from(context);
        // Passing this as root attaches the inflated children to this layout, so the findViewById
        // calls below can find them.
        inflater.inflate(R.layout.picture_borad, this);

        pictureView1 = (ImageView) findViewById(R.id.imageView1);
        pictureView2 = (ImageView) findViewById(R.id.imageView2);
        pictureView3 = (ImageView) findViewById(R.id.imageView3);
        pictureView4 = (ImageView) findViewById(R.id.imageView4);

        deleteButton1 = findViewById(R.id.delete1);
        deleteButton2 = findViewById(R.id.delete2);
        deleteButton3 = findViewById(R.id.delete3);
        deleteButton4 = findViewById(R.id.delete4);

        pictureView1.setOnClickListener(this);
        pictureView2.setOnClickListener(this);
        pictureView3.setOnClickListener(this);
        pictureView4.setOnClickListener(this);

        deleteButton1.setOnClickListener(this);
        deleteButton2.setOnClickListener(this);
        deleteButton3.setOnClickListener(this);
        deleteButton4.setOnClickListener(this);

        refreshViews();
        pictureSelector = new PhotoHelper();
    }

    private void refreshViews() {
        // Resetting every tag first makes any in-flight load from an earlier layout fail its path
        // check; loadPicture sets fresh tags for filled slots.
        pictureView1.setTag(defaultTag);
        pictureView2.setTag(defaultTag);
        pictureView3.setTag(defaultTag);
        pictureView4.setTag(defaultTag);

        // Only the add slot is made visible here; filled slots become visible inside loadPicture.
        // With size 2, views 1 and 2 are hidden here, reloaded and shown again, and view 3 is the
        // add slot.
        pictureView1.setVisibility((pictures.size() == 0) ? View.VISIBLE : View.INVISIBLE);
        pictureView2.setVisibility((pictures.size() == 1) ? View.VISIBLE : View.INVISIBLE);
        pictureView3.setVisibility((pictures.size() == 2) ? View.VISIBLE : View.INVISIBLE);
        pictureView4.setVisibility((pictures.size() == 3) ? View.VISIBLE : View.INVISIBLE);

        // One delete button per stored picture; with size 2, buttons 1 and 2 show and buttons 3
        // and 4 are hidden.
        deleteButton1.setVisibility((pictures.size() > 0) ? View.VISIBLE : View.INVISIBLE);
        deleteButton2.setVisibility((pictures.size() > 1) ? View.VISIBLE : View.INVISIBLE);
        deleteButton3.setVisibility((pictures.size() > 2) ? View.VISIBLE : View.INVISIBLE);
        deleteButton4.setVisibility((pictures.size() > 3) ? View.VISIBLE : View.INVISIBLE);

        if (pictures.size() == 0) {
            setAddState(pictureView1);
        } else if (pictures.size() == 1) {
            loadPicture(pictureView1, 0);
            setAddState(pictureView2);
        } else if (pictures.size() == 2) {
            loadPicture(pictureView1, 0);
            loadPicture(pictureView2, 1);
            setAddState(pictureView3);
        } else if (pictures.size() == 3) {
            loadPicture(pictureView1, 0);
            loadPicture(pictureView2, 1);
            loadPicture(pictureView3, 2);
            setAddState(pictureView4);
        } else if (pictures.size() == 4) {
            loadPicture(pictureView1, 0);
            loadPicture(pictureView2, 1);
            loadPicture(pictureView3, 2);
            loadPicture(pictureView4, 3);
        }
    }

    private void setAddState(ImageView view) {
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setImageResource(R.drawable.task_picture_add);
        view.setBackgroundResource(R.drawable.task_picture_add_bg);
    }

    /**
     * Shows a placeholder and records the path in the tag before requesting the bitmap. The
     * requested size is the view's current width and height, which are 0 before the view has been
     * laid out.
     */
    private void loadPicture(final ImageView view, final int index) {
        final String path = pictures.get(index).toString();
        view.setImageResource(R.drawable.default_image);
        view.setTag(path);
        view.setVisibility(VISIBLE);
        MainApplication.getImageLoader().loadImage(path, view.getWidth(), view.getHeight(), new ImageLoader.ImageLoadListener() {

            @Override
            public void onSuccess(ImageLoader.ImageResult result) {
                // Ignores results for a slot that was reset meanwhile, then clears the tag so the
                // same path is not applied twice.
                if (view.getTag().equals(path)) {
                    view.setTag(defaultTag);
                    Bitmap bitmap = result.getBitmap();
                    showBitmap(view, bitmap);
                    if (index == 0) {
                        deleteButton1.setVisibility(View.VISIBLE);
                    } else if (index == 1) {
                        deleteButton2.setVisibility(View.VISIBLE);
                    } else if (index == 2) {
                        deleteButton3.setVisibility(View.VISIBLE);
                    } else if (index == 3) {
                        deleteButton4.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(ImageLoader.ImageResult result) {
                // On failure the add icon is shown, but the Uri stays in the list and the slot is
                // still counted as filled.
                if (view.getTag().equals(path)) {
                    view.setTag(defaultTag);
                    view.setScaleType(ImageView.ScaleType.CENTER);
                    view.setImageResource(R.drawable.task_picture_add);
                }
            }

            private void showBitmap(ImageView view, Bitmap bitmap) {
                view.setBackgroundResource(R.drawable.task_picture_bg);
                view.setVisibility(VISIBLE);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                RoundedBitmapDrawable roundCornerDrawable = new RoundedBitmapDrawable(bitmap);
                // Converts 3dp to pixels using the display density; at density 2.0 the corner
                // radius is 6px.
                roundCornerDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources()
                        .getDisplayMetrics()));
                view.setImageDrawable(roundCornerDrawable);

            }
        });
    }

    @Override
    public void onClick(View v) {
        // A click on an image view opens the chooser only when that view is the current add slot;
        // clicks on filled slots do nothing.
        switch (v.getId()) {
        case R.id.imageView1:
            if (pictures.size() == 0) {
                openPictureChooser();
            }
            break;
        case R.id.delete1:
            // delete picture 1
            delete(0);
            break;
        case R.id.imageView2:
            if (pictures.size() == 1) {
                openPictureChooser();
            }
            break;
        case R.id.delete2:
            delete(1);
            break;
        case R.id.imageView3:
            if (pictures.size() == 2) {
                openPictureChooser();
            }
            break;
        case R.id.delete3:
            delete(2);
            break;
        case R.id.imageView4:
            if (pictures.size() == 3) {
                openPictureChooser();
            }
            break;
        case R.id.delete4:
            // delete picture 4
            delete(3);
            break;
        }
    }

    /**
     * Resets the slot tag so a pending load for it is discarded. Removing the picture shifts the
     * later ones down one slot: with [a,b,c], delete(0) leaves [b,c], refreshViews reloads slots 1
     * and 2, and slot 3 becomes the add slot.
     */
    private void delete(int position) {
        switch (position) {
        case 0:
            if (!pictureView1.getTag().equals(defaultTag)) {
                pictureView1.setTag(defaultTag);
            }
            break;
        case 1:
            if (!pictureView2.getTag().equals(defaultTag)) {
                pictureView2.setTag(defaultTag);
            }
            break;
        case 2:
            if (!pictureView3.getTag().equals(defaultTag)) {
                pictureView3.setTag(defaultTag);
            }
            break;
        case 3:
            if (!pictureView4.getTag().equals(defaultTag)) {
                pictureView4.setTag(defaultTag);
            }
            break;
        }
        pictures.remove(position);
        refreshViews();
    }

    private void openPictureChooser() {
        // With the default codes the chooser page is opened under the key "boradview"; custom
        // codes go to startForResult so the host can tell several boards apart.
        if (requestCameraCode == PhotoHelper.REQUEST_CAMERA && requestGalleryCode == PhotoHelper.REQUEST_GALLERY) {
            pictureSelector.openPage(activity, "boradview");
        } else {
            pictureSelector.startForResult(activity, requestCameraCode, requestGalleryCode);
        }
    }

    public boolean hasPictures() {
        return !pictures.isEmpty();
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller appear only at the
     * next refresh.
     */
    public List<Uri> getPictures() {
        return pictures;
    }

    /**
     * Appends one Uri and redraws. No four-picture cap is applied here.
     */
    public void setPictures(Uri pictureUri) {
        if (pictures == null) {
            pictures = new ArrayList<Uri>();
        }
        pictures.add(pictureUri);
        refreshViews();
    }

    public void addPictureFromResult(int requestCode, int resultCode, Intent data) {
        // parseResult decides from the request and result codes; a null Uri, such as from a
        // cancelled pick, leaves the list and views unchanged.
        Uri uri = pictureSelector.parseResult(requestCode, resultCode, data);
        if (uri != null) {
            pictures.add(uri);
            refreshViews();
        }
    }

    /**
     * Takes effect at the next chooser open; the host compares incoming request codes with the
     * getters below before forwarding a result.
     */
    public void setRequestCodes(int requestCameraCode, int requestGalleryCode) {
        this.requestCameraCode = requestCameraCode;
        this.requestGalleryCode = requestGalleryCode;
    }

    public int getRequestCameraCode() {
        return requestCameraCode;
    }

    public int getRequestGalleryCode() {
        return requestGalleryCode;
    }
}
