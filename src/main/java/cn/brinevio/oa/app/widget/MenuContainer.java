package cn.brinevio.oa.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The panel that holds the item views of an in-window options menu, one under the other.
 */
public class MenuContainer extends LinearLayout {

    public MenuContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    public MenuContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public MenuContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
