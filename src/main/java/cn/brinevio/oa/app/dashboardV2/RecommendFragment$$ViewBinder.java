/*
 * Fills the @Bind view fields of a RecommendFragment from its inflated layout and clears them
 * again. bind looks up each id in the source view through the Finder and casts it to the field's
 * type. unbind nulls the same seven fields, so the fragment holds no views after its view is
 * destroyed.
 */
package cn.brinevio.oa.app.dashboardV2;

import android.view.View;

import butterknife.ButterKnife;

import cn.brinevio.oa.app.R;

public class RecommendFragment$$ViewBinder<T extends RecommendFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required. A missing id or a view of the wrong type stops binding with an error
   * that names the field from the description string, so layout ids and field types must change
   * together.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_search_icon, "field 'ivSearchIcon'");
    target.ivSearchIcon = finder.castView(view, R.id.iv_search_icon, "field 'ivSearchIcon'");
    view = finder.findRequiredView(source, R.id.et_search_input, "field 'etSearchInput'");
    target.etSearchInput = finder.castView(view, R.id.et_search_input, "field 'etSearchInput'");
    view = finder.findRequiredView(source, R.id.ll_search_clear_img, "field 'llSearchClearImg'");
    target.llSearchClearImg = finder.castView(view, R.id.ll_search_clear_img, "field 'llSearchClearImg'");
    view = finder.findRequiredView(source, R.id.ll_search_box, "field 'llSearchBox'");
    target.llSearchBox = finder.castView(view, R.id.ll_search_box, "field 'llSearchBox'");
    view = finder.findRequiredView(source, R.id.btn_cancle, "field 'btnCancle'");
    target.btnCancle = finder.castView(view, R.id.btn_cancle, "field 'btnCancle'");
    view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'");
    target.llSearch = finder.castView(view, R.id.ll_search, "field 'llSearch'");
    view = finder.findRequiredView(source, R.id.prlv_show_list, "field 'prlvShowList'");
    target.prlvShowList = finder.castView(view, R.id.prlv_show_list, "field 'prlvShowList'");
  }

  /**
   * This must null exactly the fields bind sets. A field added to bind but left out here keeps its
   * view referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.ivSearchIcon = null;
    target.etSearchInput = null;
    target.llSearchClearImg = null;
    target.llSearchBox = null;
    target.btnCancle = null;
    target.llSearch = null;
    target.prlvShowList = null;
  }
}
