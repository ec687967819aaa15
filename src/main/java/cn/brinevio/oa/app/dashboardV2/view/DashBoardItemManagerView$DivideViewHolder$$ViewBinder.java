/*
 * Binds the required tv_title view found under source into the tvTitle field of a
 * DashBoardItemManagerView.DivideViewHolder, casting it to the field's type. unbind clears that
 * field so the holder releases the view.
 */
package cn.brinevio.oa.app.dashboardV2.view;

import android.view.View;

import butterknife.ButterKnife;

import cn.brinevio.oa.app.R;

public class DashBoardItemManagerView$DivideViewHolder$$ViewBinder<T extends DashBoardItemManagerView.DivideViewHolder> implements ButterKnife.ViewBinder<T> {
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
