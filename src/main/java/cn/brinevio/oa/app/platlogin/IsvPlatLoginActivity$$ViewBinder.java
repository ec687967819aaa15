/*
 * Wires IsvPlatLoginActivity's agree and cancel views to its onClick. bind looks up each view by
 * id and sets a debouncing listener that forwards the click. unbind has nothing to release, since
 * no fields of the target are assigned.
 */
package cn.brinevio.oa.app.platlogin;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.brinevio.oa.app.R;

public class IsvPlatLoginActivity$$ViewBinder<T extends cn.brinevio.oa.app.platlogin.IsvPlatLoginActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_agree, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
