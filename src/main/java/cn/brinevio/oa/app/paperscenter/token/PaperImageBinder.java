/*
 * bindImage tags the view with id and shows the drawable placeholder, then asks this binder's own
 * ImageCache for the bitmap; each binder instance keeps a separate cache.
 */
package cn.brinevio.oa.app.paperscenter.token;

import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.brinevio.oa.app.paperscenter.bean.FileInfo;

/**
 * Shows a placeholder and replaces it with the loaded bitmap if the view still shows the same id.
 */
public class PaperImageBinder {
    private ImageCache imageCache =new ImageCache();

    public void bindImage(final String id , final ImageView view,final  int width,final  int height,final  int drawable,final  LinearLayout.LayoutParams params , final FileInfo fileInfo){
        view.setTag(id);
        view.setImageResource(drawable);
        imageCache.loadBitmap(id, width, height, new ImageCache.Callback() {
            @Override
            public void onSuccess(ImageCache.BitmapRequest request) {
                // If a recycled view was rebound to another id before decoding finished, the tag
                // no longer matches and the late bitmap is dropped; only on a match is it also
                // stored in fileInfo.
                if (view.getTag().equals(request.getKey())){
                    view.setLayoutParams(params);
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    view.setImageBitmap(request.getBitmap());
                    fileInfo.setBitmap(request.getBitmap());
                }
            }
            @Override
            public void onError(ImageCache.BitmapRequest request) {}
        });
    }
}
