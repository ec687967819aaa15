/*
 * Binds ClauseActivity's webview field to the required R.id.webview view, throwing if the layout
 * lacks it, and clears the field on unbind.
 */
package cn.brinevio.oa.app.dashboardV2;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.brinevio.oa.app.R;

// Generated code from Butter Knife. Do not modify!
public class ClauseActivity$$ViewBinder<T extends ClauseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
  }

  @Override public void unbind(T target) {
    target.webview = null;
  }
}
