/*
 * Finds the scroll container and the prompt mark image of a DashBoardManagerActivity by id, then
 * casts them and assigns them to rlRoot and dmMark. unbind clears both references again.
 */
package cn.brinevio.oa.app.dashboardV2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import cn.brinevio.oa.app.R;

public class DashBoardManagerActivity$$ViewBinder<T extends DashBoardManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'rlRoot'");
    target.rlRoot = finder.castView(view, R.id.rl_root, "field 'rlRoot'");
    view = finder.findRequiredView(source, R.id.dashboard_mamager_mark, "field 'dmMark'");
    target.dmMark = finder.castView(view, R.id.dashboard_mamager_mark, "field 'dmMark'");
  }

  /**
   * Nulls both fields so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.rlRoot = null;
    target.dmMark = null;
  }
}
