/*
 * Draws a horizontal strip of strings and lets the user drag it, or animate it, one slot at a
 * time. The centre slot selectedIndex stays fixed while the list rotates: an end string moves to
 * the other end, so whatever sits at selectedIndex is the selection. scrollOffset holds the pixel
 * drift of the whole strip. Touch moves and the animate methods add to it, shiftIfNeeded turns
 * each half spacing of drift into one rotation, and onTouchUp or the end of an animation brings
 * the drift back to zero and reports the centre string. Text size and spacing come from the
 * measured width, so they are only valid after onMeasure.
 */
package cn.brinevio.oa.app.salary.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class HorizonPickerView extends View {
    private Paint paint;
    /**
     * Measured size in pixels, refreshed in onMeasure; every x and y in the draw code is derived
     * from these.
     */
    private int viewWidth;
    private int viewHeight;

    public HorizonPickerView(Context context) {
        super(context);
        initPaint(context);
    }

    public HorizonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public HorizonPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();
        // Sizes follow the width. At 320 px the text is 32 px. snapThreshold equals the item
        // spacing, so it is 106, and a slot shift fires after 53 px of drag. Items are
        // viewWidth / 3 = 106 px apart.
        textSize = (float) viewWidth / 10;
        snapThreshold = viewWidth / 3;
    }

    /**
     * Centre alignment makes the x given to drawText the middle of each string, so the positions
     * below are item centres.
     */
    private void initPaint(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawItems(canvas);
    }

    private void drawItems(Canvas canvas) {
        applyTextColor(canvas);
        if (items.size() == 0) {
            return;
        }
        paint.setTextSize(textSize);
        // The centre item sits at mid-width plus the drag drift; viewWidth / 2 uses integer
        // division.
        float currentItemPositionX = viewWidth / 2 + scrollOffset;
        // This baseline roughly centres the text vertically: at height 100 with text 32 it is (100
        // - 32) / 2 + 32 - 6 = 60.
        float currentItemPositionY = (int) ((viewHeight - textSize) / 2 + textSize - 6);
        canvas.drawText(items.get(selectedIndex), currentItemPositionX, currentItemPositionY, paint);
        // Neighbours on both sides use the same paint; drawItem skips any that are more than two
        // slots away, so at most five strings are drawn.
        for (int beforeIndex = 0; beforeIndex < selectedIndex; beforeIndex++) {
            drawItem(canvas, beforeIndex);
        }
        for (int afterIndex = selectedIndex + 1; afterIndex < items.size(); afterIndex++) {
            drawItem(canvas, afterIndex);
        }
    }

    /**
     * Every item, including the centre one, gets this one fixed colour.
     */
    private void applyTextColor(Canvas canvas) {
        paint.setColor(0xFF078FED);
    }

    private void drawItem(Canvas canvas, int index) {
        // offset is positive for items left of centre. At width 320, offset 1 lands at 160 - 106 =
        // 54 and offset 2 at -52, partly off screen, before scrollOffset is added.
        int offset = selectedIndex - index;
        if (Math.abs(offset) <= 2) {
            float itemX = viewWidth / 2 - (viewWidth / 3) * offset + scrollOffset;
            float itemY = (int) ((viewHeight - textSize) / 2 + textSize - 6);
            canvas.drawText(items.get(index), itemX, itemY, paint);
        }
    }

    /**
     * Owned copy of the strings: setData copies into it, and the rotations reorder it in place.
     */
    private final List<String> items = new ArrayList<String>();
    /**
     * Fixed centre slot. Rotations move strings through it; only setData and setCurrentMonth
     * change it.
     */
    private int selectedIndex;

    /**
     * Null input is ignored. The centre slot becomes the middle index, so 12 items give slot 6. An
     * empty list gives slot 0, and drawItems then draws nothing. scrollOffset is left unchanged.
     */
    public void setData(List<String> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            selectedIndex = this.items.size() / 2;
            invalidate();
        }
    }

    /**
     * A string not in the list leaves the slot as it was and only triggers a redraw.
     */
    public void setCurrentMonth(String currentItem) {
        if (items.contains(currentItem)) {
            selectedIndex = items.indexOf(currentItem);
            // For a match at index 11, the first item moves to the end. The matched string then
            // sits at index 10 with that item after it, and the slot follows it to 10.
            if (selectedIndex == 11) {
                selectedIndex = 10;
                String firstItem = items.remove(0);
                items.add(firstItem);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;

            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchUp(event);
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    /**
     * X of the last handled touch event, so each move adds only the delta since the previous
     * event: x 100, 110, 125 adds 10, then 15.
     */
    private float touchStartX = 0;

    private void onTouchDown(MotionEvent event) {
        touchStartX = event.getX();
    }

    private float snapThreshold;
    /**
     * Pixel drift added to every item's x; a positive value shifts the strip right.
     */
    private float scrollOffset = 0f;

    private void onTouchMove(MotionEvent event) {
        scrollOffset += event.getX() - touchStartX;
        shiftIfNeeded();
        touchStartX = event.getX();
        invalidate();
    }

    private void shiftIfNeeded() {
        // Shifts at most one slot per call. The offset is then rebased by one spacing so nothing
        // jumps on screen. At width 320, +54 becomes 54 - 106 = -52, which is where the new centre
        // item already was.
        if (scrollOffset > snapThreshold / 2) {
            rotateRight();
            scrollOffset -= viewWidth / 3;
        } else if (scrollOffset < -snapThreshold / 2) {
            rotateLeft();
            scrollOffset += viewWidth / 3;
        }
    }

    /**
     * Moving the last string to the front raises every index by one, so the string left of centre
     * lands in the centre slot. A rightward drift calls this.
     */
    private void rotateRight() {
        String selectedItem = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, selectedItem);
    }

    /**
     * Moving the first string to the end lowers every index by one, so the string right of centre
     * becomes the centre one.
     */
    private void rotateLeft() {
        String selectedItem = items.get(0);
        items.remove(0);
        items.add(selectedItem);
    }

    /**
     * Set from the width in onMeasure; it is zero until the first measure.
     */
    private float textSize;

    @TargetApi(11)
    private void onTouchUp(MotionEvent event) {
        // Drift under 2 px is zeroed at once, so the animation below starts and ends at 0.
        if (Math.abs(scrollOffset) < 2) {
            scrollOffset = 0;
        }
        // Eases the drift back to 0 over 200 ms. Any frame whose value is exactly 0 reports the
        // centre string, so a release without a drag can report too.
        ValueAnimator animator = ValueAnimator.ofFloat(scrollOffset, 0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                scrollOffset = (Float) arg0.getAnimatedValue();
                invalidate();
                if ((Float) arg0.getAnimatedValue() == 0) {
                    notifySelectionChanged();
                }
            }
        });
        animator.setDuration(200).start();

        invalidate();
    }

    /**
     * Reports whatever string the rotations have left at selectedIndex.
     */
    private void notifySelectionChanged() {
        if (listener != null) {
            listener.onStringSelected(items.get(selectedIndex));
        }
    }

    /**
     * Slides the strip right by one spacing over 300 ms and feeds the per-frame deltas into
     * scrollOffset, as a drag would. At width 320 the total is 106. Past 53, shiftIfNeeded rotates
     * right and rebases, so the string left of centre ends up centred. The final frame forces the
     * drift to 0 and reports.
     */
    @TargetApi(11)
    public void animateForward() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, viewWidth / 3);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float lastAnimValue = 0f;

            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                scrollOffset += (Float) arg0.getAnimatedValue() - lastAnimValue;
                shiftIfNeeded();
                lastAnimValue = (Float) arg0.getAnimatedValue();
                invalidate();
                // The int target is widened to float for this exact comparison.
                if ((Float) arg0.getAnimatedValue() == viewWidth / 3) {
                    scrollOffset = 0;
                    lastAnimValue = 0f;
                    notifySelectionChanged();
                }
            }
        });
        animator.setDuration(300).start();
        invalidate();
    }

    /**
     * Mirror of animateForward: it drifts left by one spacing, so rotateLeft brings the string
     * right of centre into the centre slot.
     */
    @TargetApi(11)
    public void animateBackward() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, -viewWidth / 3);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float lastAnimValue = 0f;

            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                scrollOffset += (Float) arg0.getAnimatedValue() - lastAnimValue;
                shiftIfNeeded();
                lastAnimValue = (Float) arg0.getAnimatedValue();
                invalidate();
                if ((Float) arg0.getAnimatedValue() == -viewWidth / 3) {
                    scrollOffset = 0;
                    lastAnimValue = 0f;
                    notifySelectionChanged();
                }
            }
        });
        animator.setDuration(300).start();
        invalidate();
    }

    /**
     * Optional; while it is null, selections are not reported.
     */
    private OnStringSelectedListener listener;

    public interface OnStringSelectedListener {
        void onStringSelected(String selected);
    }

    public void setOnSelectedStringListener(OnStringSelectedListener listener) {
        this.listener = listener;
    }

}
