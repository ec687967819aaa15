/*
 * Binds the two tab labels and the pager of DashboardRecommendAddMoreActivity by id. Clicks on
 * either label go to the target's onClick(View), which tells them apart by view id, and unbind
 * clears the three fields.
 */
package cn.brinevio.oa.app.dashboardV2;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.brinevio.oa.app.R;

public class DashboardRecommendAddMoreActivity$$ViewBinder<T extends DashboardRecommendAddMoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order, "field 'tvOrder' and method 'onClick'");
    target.tvOrder = finder.castView(view, R.id.tv_order, "field 'tvOrder'");
    // The clicked view is passed through so one handler serves both tabs. The debouncing listener
    // ignores repeat taps until the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_recommend, "field 'tvRecommend' and method 'onClick'");
    target.tvRecommend = finder.castView(view, R.id.tv_recommend, "field 'tvRecommend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No listener is attached to the pager here; the activity handles page changes itself.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.tvOrder = null;
    target.tvRecommend = null;
    target.viewPager = null;
  }
}
