/*
 * Looks up the view with id webview in the source and stores it in the target activity's webview
 * field, and unbind clears that field again.
 */
package cn.brinevio.oa.app.openplatform.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.brinevio.oa.app.R;

public class OpenPlatFormActivity$$ViewBinder<T extends cn.brinevio.oa.app.openplatform.activity.OpenPlatFormActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
  }

  @Override
  public void unbind(T target) {
    // Setting the field to null drops the activity's reference to the view, so code reading it
    // after unbind sees null rather than the old view.
    target.webview = null;
  }
}
