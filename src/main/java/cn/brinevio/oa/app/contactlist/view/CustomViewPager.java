/*
 * A ViewPager whose swiping can be turned off, and which starts with swiping off because
 * scrollable defaults to false. While it is off, both touch handlers return false, so the pager
 * never starts a drag.
 */
package cn.brinevio.oa.app.contactlist.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义ViewPage
 */
public class CustomViewPager extends ViewPager {
    private boolean scrollable;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollable) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here never steals touches from children, so child views stay interactive
        // while paging is disabled.
        if (scrollable) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public boolean getScrollable() {
        return scrollable;
    }
}
