package cn.brinevio.oa.app.contactlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条：按下或滑过一个字母时通知监听者，并在提示框里显示该字母
 */
public class IndexView extends LinearLayout {

    public interface OnIndexChangedListener {
        void onIndexImageChanged(ImageView view);

        void onIndexSelected(int index, String value);

        boolean isFilterEnabled();
    }

    private String[] labels = new String[0];
    private OnIndexChangedListener listener;
    private TextView showTextView;
    private int currentIndex = -1;

    public IndexView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setIndexData(String[] labels, OnIndexChangedListener listener) {
        this.labels = labels;
        this.listener = listener;
        removeAllViews();
        for (String label : labels) {
            TextView text = new TextView(getContext());
            text.setText(label);
            text.setGravity(Gravity.CENTER);
            text.setTextSize(11);
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    /**
     * 滑动时显示当前字母的提示框
     */
    public void setIndexShowTextView(TextView textView) {
        this.showTextView = textView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (labels.length == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                select(indexAt(event.getY()));
                return true;
            default:
                currentIndex = -1;
                if (showTextView != null) {
                    showTextView.setVisibility(GONE);
                }
                return true;
        }
    }

    private int indexAt(float y) {
        int height = getHeight();
        if (height <= 0) {
            return 0;
        }
        int index = (int) (y * labels.length / height);
        return Math.max(0, Math.min(labels.length - 1, index));
    }

    /**
     * 选中第index个字母
     */
    public void select(int index) {
        if (index == currentIndex) {
            return;
        }
        currentIndex = index;
        if (showTextView != null) {
            showTextView.setText(labels[index]);
            showTextView.setVisibility(VISIBLE);
        }
        if (listener != null) {
            listener.onIndexSelected(index, labels[index]);
        }
    }
}
