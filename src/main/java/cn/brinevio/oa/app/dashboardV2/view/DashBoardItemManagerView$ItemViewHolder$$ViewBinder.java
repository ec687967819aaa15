/*
 * Fills the title and icon fields of a DashBoardItemManagerView.ItemViewHolder from the required
 * tv_title and iv_icon views under source, and nulls both fields on unbind. The quoted field names
 * appear only in the finder's error text.
 */
package cn.brinevio.oa.app.dashboardV2.view;

import android.view.View;

import butterknife.ButterKnife;

import cn.brinevio.oa.app.R;

public class DashBoardItemManagerView$ItemViewHolder$$ViewBinder<T extends DashBoardItemManagerView.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
        target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    }

    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.ivIcon = null;
    }
}
