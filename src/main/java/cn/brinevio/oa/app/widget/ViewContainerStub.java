package cn.brinevio.oa.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 布局里的占位，代码里创建的视图（如地图）用setView放进来，铺满占位
 */
public class ViewContainerStub extends FrameLayout {

    public ViewContainerStub(Context context) {
        super(context);
    }

    public ViewContainerStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setView(View view) {
        removeAllViews();
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
