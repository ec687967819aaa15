/*
 * Draws a black overlay over its children and animates the overlay's alpha linearly between 0 and
 * 125. While dimmed, it also keeps touches from reaching the children. fadeIn and fadeOut only set
 * up the animation state and ask for a redraw. dispatchDraw then moves the alpha forward from the
 * elapsed uptime on each frame and keeps posting invalidations until the target is reached.
 */
package cn.brinevio.oa.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

//图片沉浸黑化效果
public class LightOnOffFrameLayout extends FrameLayout {

    /**
     * True from fadeIn until fadeOut. It makes repeated calls to the same fade do nothing and
     * makes onInterceptTouchEvent take every touch.
     */
    private boolean dimmed;
    private boolean animating;
    private long startTime;
    private long duration;
    private int currentAlpha;
    private int startAlpha;
    private int targetAlpha;

    public LightOnOffFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LightOnOffFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LightOnOffFrameLayout(Context context) {
        super(context);
        init();
    }

    private void init() {

    }

    public void fadeIn(long duration) {
        if (!dimmed) {
            this.duration = duration;
            animating = true;
            dimmed = true;
            // Zero tells dispatchDraw to stamp the clock on the next frame, so that frame draws at
            // startAlpha.
            startTime = 0;
            // Starting from the current alpha lets a fade reverse midway without a visible jump.
            startAlpha = currentAlpha;
            targetAlpha = 125;
            postInvalidate();
        }
    }

    public void fadeOut(long duration) {
        if (dimmed) {
            this.duration = duration;
            animating = true;
            dimmed = false;
            startTime = 0;
            startAlpha = currentAlpha;
            targetAlpha = 0;
            postInvalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (animating) {
            long curTime = 0;
            if (startTime == 0) {
                startTime = SystemClock.uptimeMillis();
            } else {
                curTime = SystemClock.uptimeMillis() - startTime;
            }

            if (curTime > duration) {
                curTime = duration;
            }
            // Linear interpolation, e.g. startAlpha 0, targetAlpha 125, duration 500 and 200 ms
            // elapsed give 0 + 200*125/500 = 50. A zero or negative duration jumps straight to the
            // target.
            currentAlpha = duration > 0
                    ? (int) (startAlpha + (curTime * (targetAlpha - startAlpha) / duration))
                    : targetAlpha;
            // curTime is clamped to duration, so the final frame lands exactly on targetAlpha and
            // ends the redraw loop.
            if (currentAlpha == targetAlpha) {
                animating = false;
            } else {
                postInvalidate();
            }
        }
        if (currentAlpha != 0) {
            canvas.drawColor(Color.argb(currentAlpha, 0, 0, 0));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting while dimmed sends every event to this layout, so the children receive
        // none.
        return dimmed ? true : super.onInterceptTouchEvent(ev);
    }
}
