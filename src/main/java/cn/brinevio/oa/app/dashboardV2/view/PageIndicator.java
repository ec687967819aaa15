package cn.brinevio.oa.app.dashboardV2.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.widget.utils.DensityUtils;

/**
 * 分页圆点：每页一个，当前页的点为选中状态
 */
public class PageIndicator extends LinearLayout {

    private final View[] dots;

    public PageIndicator(Context context, int pages) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = DensityUtils.dp2px(context, 6);
        int margin = DensityUtils.dp2px(context, 3);
        dots = new View[pages];
        for (int i = 0; i < pages; i++) {
            View dot = new View(context);
            dot.setBackgroundResource(R.drawable.page_indicator_dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            addView(dot, params);
            dots[i] = dot;
        }
        select(0);
    }

    public void setViewPager(ViewPager viewPager) {
        select(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        for (int i = 0; i < dots.length; i++) {
            dots[i].setSelected(i == position);
        }
    }
}
