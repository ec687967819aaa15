/*
 * Header indicator for a pull-to-refresh layout that turns its image as the user pulls, then spins
 * it continuously while refreshing. The image is rotated through a Matrix around the drawable's
 * centre, computed when the drawable is set. onReset stops the spin and restores the identity
 * matrix.
 */
package com.zalravio.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.zalravio.refresh.library.R;
import com.zalravio.refresh.library.base.Mode;
import com.zalravio.refresh.library.base.ScrollDirection;

public class RotateLoadingLayout extends LoadingLayout {
	
	/**
	 * Length in milliseconds of one 720-degree turn, which repeats without end.
	 */
	static final int ROTATION_ANIMATION_DURATION = 1200;
	
    private float pivotX;
    private float pivotY;
	
    private final Animation rotateAnimation;

    /**
     * Reused for every pull step; setRotate replaces its previous contents each time.
     */
    private final Matrix matrix;
    /** 下拉箭头 是否有旋转一圈的功能 */
    private final boolean rotateWhilePulling;

    public RotateLoadingLayout(Context context, Mode mode, ScrollDirection scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
        // Attribute default is true, so the image turns continuously unless the layout turns it
        // off.
        rotateWhilePulling = attrs.getBoolean(R.styleable.PullToRefresh_ptrRotateDrawableWhilePulling, true);//是否需要旋转一圈



        // MATRIX scale type is required, or the ImageView ignores setImageMatrix.
        headerImage.setScaleType(ImageView.ScaleType.MATRIX);
        matrix = new Matrix();
        headerImage.setImageMatrix(matrix);

        //每次旋转2圈，时间为1200毫秒
        rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(animationInterpolator);
        rotateAnimation.setDuration(ROTATION_ANIMATION_DURATION);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    public void onLoadingDrawableSet(Drawable imageDrawable) {
        if (null != imageDrawable) {
            // Pivot is the drawable's centre in intrinsic pixels; if the drawable is null, the
            // previous pivot stays.
            pivotX = imageDrawable.getIntrinsicWidth() / 2f;
            pivotY = imageDrawable.getIntrinsicHeight() / 2f;
        }
    }

    @Override
    protected void onPullToRefresh() {
    }

    @Override
    protected void onPull(float scaleOfLayout) {
        float angle;//需要旋转的角度
        // With rotation on, angle grows without limit: scale 1 gives 90 degrees, scale 2 gives
        // 180. Otherwise the image stays at 0 up to scale 0.5, reaches 90 at 0.75, and holds at
        // 180 from scale 1 on.
        if (rotateWhilePulling) {
            angle = scaleOfLayout * 90f;//需要旋转一圈
        } else {
        	//不需要旋转一圈，那么就旋转到180变换
            angle = Math.max(0, Math.min(180, scaleOfLayout * 360 - 180));
        }
        //给矩阵设置旋转
        matrix.setRotate(angle, pivotX, pivotY);
        headerImage.setImageMatrix(matrix);
    }

    @Override
    protected void onRefreshing() {
        // Uses a view animation, separate from the pull matrix, so onReset clears both.
        headerImage.startAnimation(rotateAnimation);
    }

    @Override
    protected void onReleaseToRefresh() {
    }

    @Override
    protected void onReset() {
        headerImage.clearAnimation();
        resetMatrix();
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.default_ptr_rotate;
    }

    /**
     * The null check matters because the superclass constructor may call back into this class
     * before matrix is assigned.
     */
    private void resetMatrix() {
        if (null != matrix) {
            matrix.reset();
            headerImage.setImageMatrix(matrix);
        }
    }

}
