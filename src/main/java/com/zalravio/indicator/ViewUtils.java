/*
 * Wraps three View calls whose APIs differ across Android versions, choosing the newer call at
 * runtime by SDK level. The calls that need newer APIs sit in nested classes that are loaded only
 * when the version check passes.
 */
package com.zalravio.indicator;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

@SuppressWarnings("deprecation")
public class ViewUtils {

    public static void setBackgroundCompat(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // JELLY_BEAN is API 16, where setBackground replaces setBackgroundDrawable.
            ViewApi16.setBackground(view, drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static void postOnAnimationCompat(View view, Runnable r) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ViewApi16.postOnAnimation(view, r);
        } else {
            // The 16 ms delay stands in for one frame at 60 fps on versions without
            // postOnAnimation.
            view.postDelayed(r, 16);
        }
    }

    public static void setLayerTypeCompat(View view, int layerType) {
        // Before HONEYCOMB (API 11) there are no layer types, so the call does nothing there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ViewApi11.setLayerType(view, layerType);
        }
    }

    @TargetApi(16)
    static class ViewApi16 {
        public static void setBackground(View view, Drawable drawable) {
            view.setBackground(drawable);
        }

        public static void postOnAnimation(View view, Runnable r) {
            view.postOnAnimation(r);
        }
    }

    @TargetApi(11)
    static class ViewApi11 {
        public static void setLayerType(View view, int layerType) {
            // A null paint gives the layer default paint settings.
            view.setLayerType(layerType, null);
        }
    }
}
