/*
 * Four ways to get a Bitmap by URL: blocking, which throws InvocationError; as a Future; through a
 * Listener; or straight into an ImageView with placeholder and error resource ids. The last two
 * return a Cancelable.
 */
package io.teldalio.common.http;

import android.graphics.Bitmap;
import android.widget.ImageView;

import io.teldalio.common.Cancelable;

import java.util.concurrent.Future;

public interface ImageClient {
    Bitmap getBitmap(String url) throws InvocationError;

    Future<Bitmap> getFuture(String url);

    Cancelable getInListener(String url, Listener<Bitmap> listener);

    Cancelable getInImageView(String url, ImageView imageView, int defaultDrawableResId,
            int errorImageResId);
}
