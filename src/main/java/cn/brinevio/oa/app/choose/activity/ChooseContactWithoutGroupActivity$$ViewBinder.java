/*
 * Connects ChooseContactWithoutGroupActivity to its layout: bind looks up the two tab text views
 * and two frame layouts in source and stores them in the activity's fields. It routes clicks on
 * both tabs to target.onClick through DebouncingOnClickListener, which drops repeat clicks that
 * arrive too quickly. findRequiredView throws if any of the four ids is missing from the layout.
 */
package cn.brinevio.oa.app.choose.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.brinevio.oa.app.R;

public class ChooseContactWithoutGroupActivity$$ViewBinder<T extends ChooseContactWithoutGroupActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_tab_all, "field 'tvTabAll' and method 'onClick'");
        target.tvTabAll = finder.castView(view, R.id.tv_tab_all, "field 'tvTabAll'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_tab_structs, "field 'tvTabStructs' and method 'onClick'");
        target.tvTabStructs = finder.castView(view, R.id.tv_tab_structs, "field 'tvTabStructs'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.flContactAll = finder.castView(finder.findRequiredView(source, R.id.fl_contact_all, "field 'flContactAll'"), R.id.fl_contact_all, "field 'flContactAll'");
        target.flContactStruct = finder.castView(finder.findRequiredView(source, R.id.fl_contact_struct, "field 'flContactStruct'"), R.id.fl_contact_struct, "field 'flContactStruct'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same four fields so the activity no longer holds the views after unbinding.
        target.tvTabAll = null;
        target.tvTabStructs = null;
        target.flContactAll = null;
        target.flContactStruct = null;
    }
}
