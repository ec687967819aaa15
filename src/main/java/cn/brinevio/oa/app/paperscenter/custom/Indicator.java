/*
 * Base for indicator drawings: it holds the host view given to setView and forwards size queries
 * and redraw requests to it, while subclasses supply start, stop and draw.
 */
package cn.brinevio.oa.app.paperscenter.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public abstract class Indicator {

    private View view;

    /**
     * Must run before getWidth, getHeight or postInvalidate, which all dereference this view.
     */
    public void setView(View view) {
        this.view = view;
    }

    public int getWidth() {
        return view.getWidth();
    }

    public int getHeight() {
        return view.getHeight();
    }

    public void postInvalidate() {
        view.postInvalidate();
    }

    /**
     * start anim
     */
    public abstract void start();

    /**
     * stop anim
     */
    public abstract void stop();

    /**
     * draw indicator
     */
    public abstract void draw(Canvas canvas, Paint paint);
}
