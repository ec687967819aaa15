/*
 * Binds the single image_view of the source view into an AdImageHolder's imageView field, failing
 * if the id is missing or the view is not an ImageView; unbind clears that field.
 */
package cn.brinevio.oa.app.dashboardV2;

import android.view.View;

import butterknife.ButterKnife;

import cn.brinevio.oa.app.R;

public class ThirdMicroAppActivity$AdImageHolder$$ViewBinder<T extends ThirdMicroAppActivity.AdImageHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image_view, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
  }
}
