/*
 * Binds the single tv_title view of a DashBoardDivideView into its tvTitle field through the
 * finder, which fails if the view is absent, and nulls that field again on unbind.
 */
package cn.brinevio.oa.app.dashboardV2.view;

import android.view.View;

import butterknife.ButterKnife;

import cn.brinevio.oa.app.R;

public class DashBoardDivideView$$ViewBinder<T extends DashBoardDivideView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    }

    @Override
    public void unbind(T target) {
        target.tvTitle = null;
    }
}
