/*
 * A LinearLayout with one title TextView field declared for ButterKnife; the constructors only
 * pass through to LinearLayout and neither inflate a layout nor bind the field.
 */
package cn.brinevio.oa.app.dashboardV2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.brinevio.oa.app.R;

public class DashBoardDivideView extends LinearLayout {
    @Bind(R.id.tv_title)
    TextView tvTitle;

    protected DashBoardDivideView() {
        super(null);
    }

    public DashBoardDivideView(Context context) {
        super(context);
    }

    public DashBoardDivideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
