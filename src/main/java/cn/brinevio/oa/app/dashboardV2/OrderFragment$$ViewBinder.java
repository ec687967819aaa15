/*
 * Binds the pull-to-refresh list of an OrderFragment from its inflated view by id into
 * prlvShowList. unbind clears that field.
 */
package cn.brinevio.oa.app.dashboardV2;

import android.view.View;

import butterknife.ButterKnife;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

public class OrderFragment$$ViewBinder<T extends OrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.prlv_show_list, "field 'prlvShowList'");
    target.prlvShowList = finder.castView(view, R.id.prlv_show_list, "field 'prlvShowList'");
  }

  /**
   * Runs from the fragment's onDestroyView, so the fragment does not keep the list after its view
   * is gone.
   */
  @Override public void unbind(T target) {
    target.prlvShowList = null;
  }
}
