package com.zalravio.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalravio.refresh.library.base.Mode;
import com.zalravio.refresh.library.base.ScrollDirection;

/**
 * 下拉刷新的头部指示：一个图片，随拉动、松开、刷新、复位而变化，由子类决定如何变化
 */
public abstract class LoadingLayout extends FrameLayout {

    protected static final Interpolator animationInterpolator = new LinearInterpolator();

    protected final ImageView headerImage;
    protected final Mode mode;
    protected final ScrollDirection scrollDirection;

    public LoadingLayout(Context context, Mode mode, ScrollDirection scrollDirection, TypedArray attrs) {
        super(context);
        this.mode = mode;
        this.scrollDirection = scrollDirection;
        headerImage = new ImageView(context);
        addView(headerImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        setLoadingDrawable(context.getResources().getDrawable(getDefaultDrawableResId()));
    }

    public final void setLoadingDrawable(Drawable drawable) {
        headerImage.setImageDrawable(drawable);
        onLoadingDrawableSet(drawable);
    }

    /**
     * scaleOfLayout: how far the header is pulled out, 1 for its full height
     */
    public final void onPullChanged(float scaleOfLayout) {
        onPull(scaleOfLayout);
    }

    public final void pullToRefresh() {
        onPullToRefresh();
    }

    public final void releaseToRefresh() {
        onReleaseToRefresh();
    }

    public final void refreshing() {
        onRefreshing();
    }

    public final void reset() {
        onReset();
    }

    protected abstract int getDefaultDrawableResId();

    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    protected abstract void onPull(float scaleOfLayout);

    protected abstract void onPullToRefresh();

    protected abstract void onRefreshing();

    protected abstract void onReleaseToRefresh();

    protected abstract void onReset();
}
