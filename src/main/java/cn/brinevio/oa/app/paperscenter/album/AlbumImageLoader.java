/*
 * Loads album images into ImageViews through a soft-reference memory cache keyed by file path. A
 * cache miss is decoded on a new background thread, and the result goes back through mainHandler,
 * a Handler created together with this Activity. The result either reaches the caller's
 * ImageLoadCallback or is set on the view directly. The cache map is shared between that thread
 * and callers of loadImage and cacheBitmap, so every access to it locks the map.
 */
package cn.brinevio.oa.app.paperscenter.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AlbumImageLoader extends Activity {
    public Handler   mainHandler   = new Handler();
    public final String tag = getClass().getSimpleName();

    public interface ImageLoadCallback {
        public  void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... paths);
    }

    /**
     * Soft references let the runtime reclaim bitmaps under memory pressure, and loadImage treats
     * a cleared reference as a miss. Decode threads write to the map while callers read it, so
     * every access locks it.
     */
    private HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<>();

    /**
     * Empty keys and null bitmaps are ignored, so a failed decode is never cached and the next
     * loadImage call tries it again. A repeated key replaces the earlier entry.
     */
    public void cacheBitmap(String imgPath, Bitmap bitmap) {
        if (!TextUtils.isEmpty(imgPath) && bitmap != null) {
            synchronized (bitmapCache) {
                bitmapCache.put(imgPath, new SoftReference<>(bitmap));
            }
        }
    }

    /**
     * imagePath is used as both source and cache key when it is set; otherwise thumbnailPath is.
     * On a hit, the listener runs synchronously on the calling thread and the view is still set
     * afterwards. On a miss, the view is blanked first so it shows nothing until the decode
     * finishes.
     */
    public void loadImage(final ImageView imageView, final String imagePath, final String thumbnailPath, final ImageLoadCallback listener) {
        if (TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(thumbnailPath)) {
            Log.e(tag, "no paths pass in");
            return;
        }
        final boolean usePrimary;
        final String cacheKey;
        if (!TextUtils.isEmpty(imagePath)) {
            usePrimary = true;
            cacheKey = imagePath;
        } else if (!TextUtils.isEmpty(thumbnailPath)) {
            usePrimary = false;
            cacheKey = thumbnailPath;
        } else {
            return;
        }
        SoftReference<Bitmap> reference;
        synchronized (bitmapCache) {
            reference = bitmapCache.get(cacheKey);
        }
        if (reference != null) {
            Bitmap cachedBitmap = reference.get();
            if (cachedBitmap != null) {
                if (listener != null) {
                    // The listener's paths argument is always thumbnailPath, here and on the
                    // background path, even when imagePath was the key.
                    listener.onImageLoaded(imageView, cachedBitmap, thumbnailPath);
                }
                imageView.setImageBitmap(cachedBitmap);
                Log.d(tag, "hit cache");
                return;
            }
        }
        imageView.setImageBitmap(null);

        new Thread() {
            Bitmap decodedBitmap;

            @Override
            public void run() {
                try {
                    // With a primary path, the full file is decoded without sampling. If that
                    // gives null, the thumbnail is decoded downsampled instead, but the result is
                    // still cached under imagePath.
                    if (usePrimary) {
                        decodedBitmap = BitmapFactory.decodeFile(imagePath);
                        if (decodedBitmap == null) { // loading origin image failed
                            decodedBitmap = decodeSampledBitmap(thumbnailPath);
                        }
                    } else {
                        decodedBitmap = decodeSampledBitmap(thumbnailPath);
                    }
                } catch (Exception ignored) {
                }
                // Any exception, such as a missing file, leaves decodedBitmap null, and
                // cacheBitmap then skips it.
                cacheBitmap(cacheKey, decodedBitmap);

                if (listener != null) {
                    // With a listener the background path does not set the view itself; the listener
                    // gets the result on the main thread, and it may be null if both decodes failed.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onImageLoaded(imageView, decodedBitmap, thumbnailPath);
                        }
                    });
                } else {
                    // Without a listener, the view is set on the handler's thread, to null when
                    // both decodes failed.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(decodedBitmap);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * The file is read twice. The first pass, with inJustDecodeBounds, only fills outWidth and
     * outHeight, so the stream is closed and reopened for the real decode. An IOException from
     * opening the file propagates to the caller.
     */
    public Bitmap decodeSampledBitmap(String path) throws IOException {
        BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(new File(path)));
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream, null, options);
        bufferedInputStream.close();
        int width = options.outWidth;
        int height = options.outHeight;
        int shift = 0;

        // Finds the smallest power-of-two shift that brings both sides to 256 or less. For
        // 1024x768, shift 1 gives 512x384 and shift 2 gives 256x192, which ends the loop with
        // inSampleSize 4.
        while (((width >> shift) > 256 || (height >> shift) > 256)) {
            shift++;
        }
        bufferedInputStream = new BufferedInputStream(new FileInputStream(new File(path)));
        options.inSampleSize = (int) Math.pow(2, shift);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeStream(bufferedInputStream, null, options);
        bufferedInputStream.close();

        return bitmap;
    }
}
