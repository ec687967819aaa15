/*
 * Wires the six views of an IsvAppHolder from a view hierarchy into its fields, and clears them
 * again. bind looks up each id under source through the finder, which requires the view to exist,
 * then casts it to the field's type. The quoted field name is only the label used in the finder's
 * error for a missing or mistyped view. unbind nulls the same six fields so the holder stops
 * referencing the views.
 */
package cn.brinevio.oa.app.dashboardV2.holder;

import android.view.View;

import butterknife.ButterKnife;

import cn.brinevio.oa.app.R;

public class IsvAppHolder$$ViewBinder<T extends IsvAppHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
        target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_update_time, "field 'tvUpdateTime'");
        target.tvUpdateTime = finder.castView(view, R.id.tv_update_time, "field 'tvUpdateTime'");
        view = finder.findRequiredView(source, R.id.btn_order, "field 'btnOrder'");
        target.btnOrder = finder.castView(view, R.id.btn_order, "field 'btnOrder'");
        view = finder.findRequiredView(source, R.id.tv_isvname, "field 'tvIsvname'");
        target.tvIsvname = finder.castView(view, R.id.tv_isvname, "field 'tvIsvname'");
        view = finder.findRequiredView(source, R.id.tv_order_count, "field 'tvOrderCount'");
        target.tvOrderCount = finder.castView(view, R.id.tv_order_count, "field 'tvOrderCount'");
    }

    @Override
    public void unbind(T target) {
        // Every field set in bind must also be cleared here, or the holder keeps that view alive
        // after unbind.
        target.ivIcon = null;
        target.tvTitle = null;
        target.tvUpdateTime = null;
        target.btnOrder = null;
        target.tvIsvname = null;
        target.tvOrderCount = null;
    }
}
