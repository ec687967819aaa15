/*
 * A custom view that draws an animated loading indicator. The constructors read the type and
 * colour attributes, build one shared Paint and create the Indicator, which is bound back to this
 * view for its size and redraws. Measuring defaults to a 45dp square. The first layout starts the
 * indicator's animators, onDraw hands the canvas and paint to the indicator, and detaching stops
 * the animators and clears the started flag.
 */
package cn.brinevio.oa.app.paperscenter.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.brinevio.oa.app.R;

public class AVLoadingIndicatorView extends View {
    int indicatorColor;
    int indicatorType;
    Indicator indicator;
    Paint paint;
    private boolean started;

    public AVLoadingIndicatorView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(attributeSet, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);
        initAttributes(attributeSet, def);
    }

    private void initAttributes(AttributeSet attributeSet, int def) {

        // Attributes are read by index: 0 is the indicator type (default 0) and 1 is the colour,
        // which falls back to R.color.loading_color.
        TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.AVLoadingIndicatorView);

        indicatorType = a.getInt(0, 0);

        indicatorColor = a.getColor(1, getContext().getResources().getColor(R.color.loading_color));

        a.recycle();

        paint = new Paint();
        paint.setColor(indicatorColor);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        createIndicator();
    }

    private void createIndicator() {
        // BallPulse and the default case share one branch, so every type value, including the
        // default 0, gives a BallPulseIndicator.
        switch (indicatorType) {
            case BallPulse:
            default:
                indicator = new BallPulseIndicator();
                break;
        }
        indicator.setView(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = dpToPx(45);
        int height = dpToPx(45);

        width = measureDimension(width, widthMeasureSpec);
        height = measureDimension(height, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    private int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // EXACTLY takes the parent's size, AT_MOST caps the default (a 90px default with a 60px
        // limit gives 60), and any other mode keeps the default.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicator(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The view has a size by now, and the indicator computes its animation ranges from
        // getWidth and getHeight once at start; the flag keeps later layouts from adding a second
        // set of animators.
        if (!started) {
            started = true;
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animations repeat forever, so they end with the view. A later layout starts them
        // again.
        indicator.stop();
        started = false;
    }

    void drawIndicator(Canvas canvas) {
        indicator.draw(canvas, paint);
    }

    void startAnimation() {
        indicator.start();
    }

    private int dpToPx(int dpValue) {
        // The product is truncated, so 45dp at density 1.5 gives 67, not 68.
        return (int) (getContext().getResources().getDisplayMetrics().density * dpValue);
    }

    private static final int BallPulse = 11;
}
