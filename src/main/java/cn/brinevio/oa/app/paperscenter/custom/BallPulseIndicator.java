/*
 * Animates three balls that chase each other around a triangle inside the view. start builds an X
 * and a Y ValueAnimator per ball, and their updates write into the shared translateX and
 * translateY arrays and post a redraw. draw reads those arrays to place each ball, and stop
 * cancels every animator that start created and empties the list.
 */
package cn.brinevio.oa.app.paperscenter.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class BallPulseIndicator extends Indicator {
    /**
     * Per-ball offsets of the top-left corner of each ball's bounding square, indexed 0 to 2 and
     * written by the animators.
     */
    float[] translateX = new float[3];
    float[] translateY = new float[3];
    private final List<ValueAnimator> animators = new ArrayList<ValueAnimator>();

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3);
        for (int i = 0; i < 3; i++) {
            canvas.save();
            canvas.translate(translateX[i], translateY[i]);
            // The circle is centred at (r, r) with r = width / 10 in integer division, so the
            // translation places its top-left corner; width 90 gives r = 9.
            canvas.drawCircle(getWidth() / 10, getWidth() / 10, getWidth() / 10, paint);
            canvas.restore();
        }
    }


    @Override
    public void start() {
        // Both margins are a fifth of the width in integer division, so width 90 gives 18; the x
        // stops are then 18, 45 and 72, and the y stops are 18 and height minus 18.
        float mTransX = getWidth() / 5;
        float mTransY = getWidth() / 5;
        for (int i = 0; i < 3; i++) {

            // Paired index by index with the Y keyframes, each ball visits top middle, bottom
            // right, bottom left and back; ball 1 starts at bottom right and ball 2 at bottom
            // left, so the balls stay a third of a cycle apart.
            ValueAnimator translationXAnim = ValueAnimator.ofFloat(getWidth() / 2, getWidth() - mTransX, mTransX, getWidth() / 2);
            if (i == 1) {
                translationXAnim = ValueAnimator.ofFloat(getWidth() - mTransX, mTransX, getWidth() / 2, getWidth() - mTransX);
            } else if (i == 2) {
                translationXAnim = ValueAnimator.ofFloat(mTransX, getWidth() / 2, getWidth() - mTransX, mTransX);
            }


            ValueAnimator translationYAnim = ValueAnimator.ofFloat(mTransY, getHeight() - mTransY, getHeight() - mTransY, mTransY);

            if (i == 1) {
                translationYAnim = ValueAnimator.ofFloat(getHeight() - mTransY, getHeight() - mTransY, mTransY, getHeight() - mTransY);
            } else if (i == 2) {
                translationYAnim = ValueAnimator.ofFloat(getHeight() - mTransY, mTransY, getHeight() - mTransY, getHeight() - mTransY);
            }
            translationXAnim.setDuration(2000);
            translationXAnim.setInterpolator(new LinearInterpolator());
            // -1 is ValueAnimator.INFINITE, so these run until stop cancels them.
            translationXAnim.setRepeatCount(-1);
            // Copied to a final local so each listener writes only its own ball's slot.
            final int index = i;
            translationXAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    translateX[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            translationXAnim.start();
            translationYAnim.setDuration(2000);
            translationYAnim.setInterpolator(new LinearInterpolator());
            translationYAnim.setRepeatCount(-1);
            translationYAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    translateY[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            translationYAnim.start();
            // Each start adds six animators here, and stop needs all of them to end the animation.
            animators.add(translationXAnim);
            animators.add(translationYAnim);
        }

    }

    @Override
    public void stop() {
        for (ValueAnimator animator : animators) {
            animator.cancel();
        }
        // Emptying the list lets a later start begin with only its own animators.
        animators.clear();
    }
}
