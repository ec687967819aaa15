/*
 * Connects AuthorizeActivity to its layout. bind looks up each annotated view by id in the source,
 * casts it to the field's type and stores it on the target. It then attaches click handlers to the
 * clause link and the order button, and both forward to target.onClick. unbind clears the view
 * fields so the target stops holding the views, but the two click listeners stay attached to the
 * views themselves. bind must run after the layout is set, because every lookup is required.
 */
package cn.brinevio.oa.app.dashboardV2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.brinevio.oa.app.R;

// Generated code from Butter Knife. Do not modify!
public class AuthorizeActivity$$ViewBinder<T extends AuthorizeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent, rather
    // than leaving the field null.
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_developer, "field 'tvDeveloper'");
    target.tvDeveloper = finder.castView(view, R.id.tv_developer, "field 'tvDeveloper'");
    view = finder.findRequiredView(source, R.id.tv_permisssion, "field 'tvPermisssion'");
    target.tvPermisssion = finder.castView(view, R.id.tv_permisssion, "field 'tvPermisssion'");
    view = finder.findRequiredView(source, R.id.cb_agree, "field 'cbAgree'");
    target.cbAgree = finder.castView(view, R.id.cb_agree, "field 'cbAgree'");
    view = finder.findRequiredView(source, R.id.rl_order, "field 'rlOrder'");
    target.rlOrder = finder.castView(view, R.id.rl_order, "field 'rlOrder'");
    view = finder.findRequiredView(source, R.id.activity_authorize, "field 'activityAuthorize'");
    target.activityAuthorize = finder.castView(view, R.id.activity_authorize, "field 'activityAuthorize'");
    view = finder.findRequiredView(source, R.id.tv_clause, "method 'onClick'");
    // The debouncing listener drops a click that arrives before the previous click's re-enable has
    // run on the main thread, so near-simultaneous taps call onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_order, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvDeveloper = null;
    target.tvPermisssion = null;
    target.cbAgree = null;
    target.rlOrder = null;
    target.activityAuthorize = null;
  }
}
