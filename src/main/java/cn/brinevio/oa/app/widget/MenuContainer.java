package cn.brinevio.oa.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 菜单项的容器：各项从上到下排成一列
 */
public class MenuContainer extends LinearLayout {

    public MenuContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MenuContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public MenuContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }
}
