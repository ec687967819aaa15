/*
 * Loads a drawable resource as a Bitmap, using an optional cache keyed by resource id before
 * falling back to decoding on an AsyncTask worker. On a cache hit the callback's onBitmap runs
 * before load returns. On a miss, doInBackground decodes the resource, stores it in the cache and
 * hands it to onPostExecute, which then calls onBitmap. A decode that yields null or throws calls
 * onError, and onBitmap is not called.
 */
package cn.brinevio.oa.app.image;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

public class BitmapLoader {
    private Context context;
    /**
     * May be null; then every load decodes the resource again.
     */
    private BitmapCache cache;

    public BitmapLoader(Context context, BitmapCache cache) {
        this.context = context;
        this.cache = cache;
    }

    /**
     * Each method receives the requested resId, so one callback instance can serve several loads
     * and tell their results apart.
     */
    public static interface Callback {
        void onBitmap(Bitmap bitmap, int resId);
        void onError(Throwable e, int resId);
    }

    public void load(final int resId, final Callback callback) {
        Bitmap bitmap = null;
        if (this.cache != null) {
            bitmap = this.cache.get(resId);
        }
        // Cache hit: delivered synchronously on the caller's thread, with no task started.
        if (bitmap != null) {
            callback.onBitmap(bitmap, resId);
        } else {
            // resId is passed to execute, but decodeBitmap reads the captured resId and ignores
            // args.
            new AsyncTask<Integer, Void, Bitmap>() {

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    this.onBitmapDecoded(bitmap);
                }

                @Override
                protected Bitmap doInBackground(Integer... args) {
                    return this.decodeBitmap(args);
                }

                protected Bitmap decodeBitmap(Integer... args) {
                    Bitmap bitmap = null;

                    try {
                        // decodeResource returns null when the resource cannot be decoded as a
                        // bitmap, which is handled by the else branch below.
                        bitmap = BitmapFactory.decodeResource(context.getResources(), resId);

                        if (bitmap != null) {
                            if (BitmapLoader.this.cache != null) {
                                // Stored so later loads of the same resId take the synchronous
                                // cache path.
                                BitmapLoader.this.cache.append(resId, bitmap);
                            }
                        } else {
                            callback.onError(new Exception("bitmap is null"), resId);
                        }
                    } catch (Throwable e) {
                        ThrowableExtension.printStackTrace(e);

                        callback.onError(e, resId);
                        // Reset so onPostExecute sees null and does not report success after
                        // onError.
                        bitmap = null;
                    }

                    return bitmap;
                }

                // A null bitmap means onError has already been called, so nothing more is
                // delivered.
                protected void onBitmapDecoded(Bitmap bitmap) {
                    if (bitmap != null) {
                        callback.onBitmap(bitmap, resId);
                    }
                }
            }.execute(resId);
        }
    }
}
