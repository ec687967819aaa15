/*
 * A two-page horizontal swipe container: a content page as wide as the screen, followed by a side
 * panel. When the finger lifts, it snaps to show either the content alone or the full panel. On
 * its first measure it reads both pages from its single LinearLayout child. It uses the panel's
 * measured width as the snap distance and widens itself to the screen width plus that distance. A
 * ScrollListener is told which page was snapped to and when the content page is touched or
 * clicked.
 */
package cn.brinevio.oa.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.brinevio.oa.app.widget.utils.DensityUtils;

public class MyHorizontalScrollView extends HorizontalScrollView {

    /**
     * Width of the second page in pixels, read once on the first measure. It stays 0 when there is
     * no second page, so every release then snaps back to 0.
     */
    private int snapOffset;
    private Context context;
    private int currentPage = 0;
    /**
     * Makes the page lookup and the width setup run only on the first measure; later measures
     * reuse the results.
     */
    private boolean needsMeasure = true;
    private ViewGroup firstPage;
    private ViewGroup secondPage;
    private ScrollListener contentListener;

    public MyHorizontalScrollView(Context context) {
        super(context);
        setContext(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (needsMeasure) {

            // Expects the only child to be a LinearLayout whose first child is a ViewGroup;
            // otherwise the casts or the later calls fail.
            LinearLayout linearLayout = (LinearLayout) getChildAt(0);     //取出父容器（LinearLayout）

            firstPage = (ViewGroup) linearLayout.getChildAt(0);     //取出第一个子元素（内容页）
            secondPage = (ViewGroup) linearLayout.getChildAt(1);     //取出第二个子元素（快捷页）
            if (secondPage != null) {
                // Read after super.onMeasure, so the panel already has a measured width.
                snapOffset = secondPage.getMeasuredWidth();     //取快捷按钮面板的宽度
            }
            int widthMeasureSpecFirstPage = View.MeasureSpec.makeMeasureSpec(
                    DensityUtils.getScreenMetrics(context).widthPixels + snapOffset, View.MeasureSpec.EXACTLY);     //本控件宽 = 屏幕宽 + 快捷页的宽
            firstPage.getLayoutParams().width = DensityUtils.getScreenMetrics(context).widthPixels;        //内容页的宽 = 屏幕宽
            setMeasuredDimension(widthMeasureSpecFirstPage, heightMeasureSpec);         //设置本控件的尺寸
            needsMeasure = false;
        }

        // Runs on every measure, each time replacing the listeners on the content page with new
        // ones.
        setupClickListeners();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private void setupClickListeners() {                                    //对内容页设置监听器
        firstPage.setOnClickListener(new View.OnClickListener() {                //点击事件
            @Override
            public void onClick(View v) {
                if (contentListener != null) {
                    contentListener.onPageClicked();
                }
            }
        });
        firstPage.setOnTouchListener(new View.OnTouchListener() {                //触摸事件：按下时通知监听器
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        if (contentListener != null) {
                            contentListener.onPageTouched();
                        }
                        // Returning false leaves the event free for the click listener and for
                        // scrolling.
                        return false;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int scrollX;
        switch (ev.getActionMasked()) {
            // On release, snaps to whichever page is at least half shown. For example, with
            // snapOffset 200, scrollX 99 goes back to 0 (page 0) and scrollX 100 goes to 200 (page
            // 1). The up event is consumed here and not passed to the superclass, and the listener
            // is told on every release even when the page is unchanged.
            case MotionEvent.ACTION_UP:
                scrollX = getScrollX();                     //取滑动像素
                if (scrollX < snapOffset / 2) {             //快捷页显示不足一半，内容页归位
                    smoothScrollTo(0, 0);
                    currentPage = 0;
                } else if (scrollX >= snapOffset / 2) {    //快捷页显示超过一半，完整显示快捷页
                    smoothScrollTo(snapOffset, 0);
                    currentPage = 1;
                }
                if (contentListener != null) {
                    contentListener.onPageSnapped(currentPage);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Passing null stops all three callbacks, since each call site checks for null.
     */
    public void setContentOperaListener(ScrollListener contentListener) {
        this.contentListener = contentListener;
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface ScrollListener {

        /**
         * Called when the page is snapped.
         *
         * @param page 0 for the top page(normal content), 1 for the hidden
         *             page.
         */
        void onPageSnapped(int page);

        void onPageTouched();

        void onPageClicked();
    }

}
