/*
 * Binds the required iv_icon and tv_title views found under source into a
 * DashBoardItemView.ViewHolder, casting each to its field type, and nulls both fields on unbind. A
 * missing view makes the finder fail with the quoted field name in its message.
 */
package cn.brinevio.oa.app.dashboardV2.view;

import android.view.View;

import butterknife.ButterKnife;

import cn.brinevio.oa.app.R;

public class DashBoardItemView$ViewHolder$$ViewBinder<T extends DashBoardItemView.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
        target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    }

    @Override
    public void unbind(T target) {
        target.ivIcon = null;
        target.tvTitle = null;
    }
}
