/*
 * Connects the four top slots of a DashBoardItemTopView to their fields and to click handling. For
 * each slot from 1 to 4, bind finds and casts an icon, a title and a container RelativeLayout. It
 * then attaches a DebouncingOnClickListener to the container that forwards the clicked view to
 * target.onClick, which tells the slots apart by view id. unbind nulls all twelve fields but
 * leaves the listeners on the views.
 */
package cn.brinevio.oa.app.dashboardV2.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.brinevio.oa.app.R;

public class DashBoardItemTopView$$ViewBinder<T extends DashBoardItemTopView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_top_1, "field 'ivTop1'");
        target.ivTop1 = finder.castView(view, R.id.iv_top_1, "field 'ivTop1'");
        view = finder.findRequiredView(source, R.id.tv_top_1, "field 'tvTop1'");
        target.tvTop1 = finder.castView(view, R.id.tv_top_1, "field 'tvTop1'");
        // The label names both the field and onClick because this single lookup serves both
        // bindings.
        view = finder.findRequiredView(source, R.id.rl_top_1, "field 'rlTop1' and method 'onClick'");
        target.rlTop1 = finder.castView(view, R.id.rl_top_1, "field 'rlTop1'");
        // ButterKnife's DebouncingOnClickListener ignores further clicks until it re-enables
        // itself through a main-thread post, so two taps in the same frame reach onClick only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Slots 2, 3 and 4 repeat slot 1's icon, title and container steps with their own ids.
        view = finder.findRequiredView(source, R.id.iv_top_2, "field 'ivTop2'");
        target.ivTop2 = finder.castView(view, R.id.iv_top_2, "field 'ivTop2'");
        view = finder.findRequiredView(source, R.id.tv_top_2, "field 'tvTop2'");
        target.tvTop2 = finder.castView(view, R.id.tv_top_2, "field 'tvTop2'");
        view = finder.findRequiredView(source, R.id.rl_top_2, "field 'rlTop2' and method 'onClick'");
        target.rlTop2 = finder.castView(view, R.id.rl_top_2, "field 'rlTop2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_top_3, "field 'ivTop3'");
        target.ivTop3 = finder.castView(view, R.id.iv_top_3, "field 'ivTop3'");
        view = finder.findRequiredView(source, R.id.tv_top_3, "field 'tvTop3'");
        target.tvTop3 = finder.castView(view, R.id.tv_top_3, "field 'tvTop3'");
        view = finder.findRequiredView(source, R.id.rl_top_3, "field 'rlTop3' and method 'onClick'");
        target.rlTop3 = finder.castView(view, R.id.rl_top_3, "field 'rlTop3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_top_4, "field 'ivTop4'");
        target.ivTop4 = finder.castView(view, R.id.iv_top_4, "field 'ivTop4'");
        view = finder.findRequiredView(source, R.id.tv_top_4, "field 'tvTop4'");
        target.tvTop4 = finder.castView(view, R.id.tv_top_4, "field 'tvTop4'");
        view = finder.findRequiredView(source, R.id.rl_top_4, "field 'rlTop4' and method 'onClick'");
        target.rlTop4 = finder.castView(view, R.id.rl_top_4, "field 'rlTop4'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.ivTop1 = null;
        target.tvTop1 = null;
        target.rlTop1 = null;
        target.ivTop2 = null;
        target.tvTop2 = null;
        target.rlTop2 = null;
        target.ivTop3 = null;
        target.tvTop3 = null;
        target.rlTop3 = null;
        target.ivTop4 = null;
        target.tvTop4 = null;
        target.rlTop4 = null;
    }
}
