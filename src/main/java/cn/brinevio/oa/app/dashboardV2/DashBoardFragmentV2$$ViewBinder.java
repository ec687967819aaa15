/*
 * Looks up each required view of a DashBoardFragmentV2 by resource id, casts it and stores it in
 * the matching field of the target. It also sends clicks on the settings icon to the target's
 * no-argument onClick. bind must run once the fragment's layout exists, because findRequiredView
 * throws when an id is absent and names the field in its message. unbind then nulls the same seven
 * fields, so the fragment stops holding those views.
 */
package cn.brinevio.oa.app.dashboardV2;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.dashboardV2.view.AspectRatioLayout;
import cn.brinevio.oa.app.dashboardV2.view.DashBoardItemTopView;
import cn.brinevio.oa.app.dashboardV2.view.RecommendThirdAppView;

public class DashBoardFragmentV2$$ViewBinder<T extends DashBoardFragmentV2> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.top_view, "field 'topView'");
        target.topView = finder.castView(view, R.id.top_view, "field 'topView'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
        target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
        // One view is both stored in ivSetting and given a listener, so the description string
        // names both the field and the method.
        view = finder.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onClick'");
        target.ivSetting = finder.castView(view, R.id.iv_setting, "field 'ivSetting'");
        // DebouncingOnClickListener ignores further clicks until the first one has been handled,
        // so rapid taps on the settings icon call onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.vp_container, "field 'vpContainer'");
        target.vpContainer = finder.castView(view, R.id.vp_container, "field 'vpContainer'");
        view = finder.findRequiredView(source, R.id.rl_dashlayout, "field 'rlDashlayout'");
        target.rlDashlayout = finder.castView(view, R.id.rl_dashlayout, "field 'rlDashlayout'");
        view = finder.findRequiredView(source, R.id.recommend_view, "field 'recommendView'");
        target.recommendView = finder.castView(view, R.id.recommend_view, "field 'recommendView'");
        view = finder.findRequiredView(source, R.id.dashboard_mark, "field 'dashBoardMark'");
        target.dashBoardMark = finder.castView(view, R.id.dashboard_mark, "field 'dashBoardMark'");
    }

    /**
     * Clears exactly the fields that bind set; the click listener on the settings view is not
     * removed here.
     */
    @Override public void unbind(T target) {
        target.topView = null;
        target.tvDate = null;
        target.ivSetting = null;
        target.vpContainer = null;
        target.rlDashlayout = null;
        target.recommendView = null;
        target.dashBoardMark = null;
    }
}
