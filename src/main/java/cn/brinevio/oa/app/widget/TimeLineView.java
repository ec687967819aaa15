package cn.brinevio.oa.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical time line drawn beside a list: a line down the left edge with a node at each height
 * added. The line starts at the first node unless the first node of the list is showing, when it
 * runs from the top.
 */
public class TimeLineView extends View {

    private final List<Integer> nodes = new ArrayList<Integer>();
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint node = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean firstNodeShowing;

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        line.setColor(0xFFBDBDBD);
        line.setStrokeWidth(2 * density);
        node.setColor(0xFF3B7ABC);
    }

    public void clearNodes() {
        nodes.clear();
    }

    public void addNode(int y) {
        nodes.add(y);
    }

    public void setFirstNodeShowing(boolean showing) {
        firstNodeShowing = showing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float x = 16 * density;
        float top = firstNodeShowing || nodes.isEmpty() ? 0 : nodes.get(0);
        canvas.drawLine(x, top, x, getHeight(), line);
        for (int y : nodes) {
            canvas.drawCircle(x, y, 4 * density, node);
        }
    }
}
