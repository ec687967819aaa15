/*
 * Schedules a Runnable for a view's next frame, through PostOnAnimationHelper on API 16 and later
 * and a fixed delay otherwise.
 */
package cn.brinevio.oa.app.paperscenter.album;

import android.os.Build;
import android.view.View;

public class ViewPostUtil {

    public static void postOnNextFrame(View view, Runnable r) {
        // 1000 / 60 is integer division, so older devices wait 16 ms, about one frame at 60 Hz.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            PostOnAnimationHelper.postOnAnimation(view, r);
        else
            view.postDelayed(r, 1000 / 60);
    }
}
