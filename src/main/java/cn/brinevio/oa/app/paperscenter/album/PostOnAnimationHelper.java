package cn.brinevio.oa.app.paperscenter.album;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * Runs an action on the view's next animation frame (API 16 and later).
 */
public class PostOnAnimationHelper {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
