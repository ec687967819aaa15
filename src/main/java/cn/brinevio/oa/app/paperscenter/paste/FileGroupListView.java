/*
 * A ListView that measures itself with a very large AT_MOST height, so it grows to the full height
 * of all its rows instead of scrolling them.
 */
package cn.brinevio.oa.app.paperscenter.paste;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度展开以显示全部条目的GroupListView
 */
public class FileGroupListView extends ListView {
    public FileGroupListView(final Context context) {
        super(context);
    }

    public FileGroupListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FileGroupListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The shift by two keeps the size inside the bits MeasureSpec leaves for size, because its
        // top two bits hold the mode; Integer.MAX_VALUE itself would spill into them.
        final int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
