/*
 * Connects a ThirdMicroAppActivity to its content views. bind looks up sixteen ids and stores each
 * cast view in the matching @Bind field. For five of these views it also sets a click listener
 * that forwards to the activity. The order button calls order, the phone text and dial icon call
 * onClick, and the two tab titles call chooseImage. unbind nulls all sixteen fields.
 */
package cn.brinevio.oa.app.dashboardV2;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.brinevio.oa.app.R;

public class ThirdMicroAppActivity$$ViewBinder<T extends ThirdMicroAppActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required. A missing id or a view of another type aborts binding with an error
   * built from the description; for clickable views the description also names the method.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_update_time, "field 'tvUpdateTime'");
    target.tvUpdateTime = finder.castView(view, R.id.tv_update_time, "field 'tvUpdateTime'");
    view = finder.findRequiredView(source, R.id.tv_introduce, "field 'tvIntroduce'");
    target.tvIntroduce = finder.castView(view, R.id.tv_introduce, "field 'tvIntroduce'");
    view = finder.findRequiredView(source, R.id.btn_order, "field 'btnOrder' and method 'order'");
    target.btnOrder = finder.castView(view, R.id.btn_order, "field 'btnOrder'");
    // DebouncingOnClickListener drops further clicks on any debounced view until a posted
    // re-enable runs. This keeps a fast double tap from calling order twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.order();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onClick'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    // p0 is the clicked view, so onClick can switch on its id. The phone text and the dial icon
    // share onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_isvname, "field 'tvIsvname'");
    target.tvIsvname = finder.castView(view, R.id.tv_isvname, "field 'tvIsvname'");
    view = finder.findRequiredView(source, R.id.tv_phone_title, "field 'tvPhoneTitle'");
    target.tvPhoneTitle = finder.castView(view, R.id.tv_phone_title, "field 'tvPhoneTitle'");
    view = finder.findRequiredView(source, R.id.iv_dialing, "field 'ivDialing' and method 'onClick'");
    target.ivDialing = finder.castView(view, R.id.iv_dialing, "field 'ivDialing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_download_count, "field 'tvDownloadCount'");
    target.tvDownloadCount = finder.castView(view, R.id.tv_download_count, "field 'tvDownloadCount'");
    view = finder.findRequiredView(source, R.id.tv_title_desc, "field 'tvTitleDesc' and method 'chooseImage'");
    target.tvTitleDesc = finder.castView(view, R.id.tv_title_desc, "field 'tvTitleDesc'");
    // Both tab titles forward to chooseImage, which tells them apart by the id of the view passed
    // in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseImage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title_guide, "field 'tvTitleGuide' and method 'chooseImage'");
    target.tvTitleGuide = finder.castView(view, R.id.tv_title_guide, "field 'tvTitleGuide'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseImage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_desc, "field 'ivDesc'");
    target.ivDesc = finder.castView(view, R.id.iv_desc, "field 'ivDesc'");
    view = finder.findRequiredView(source, R.id.iv_guide, "field 'ivGuide'");
    target.ivGuide = finder.castView(view, R.id.iv_guide, "field 'ivGuide'");
    view = finder.findRequiredView(source, R.id.rl_order, "field 'rlOrder'");
    target.rlOrder = finder.castView(view, R.id.rl_order, "field 'rlOrder'");
    view = finder.findRequiredView(source, R.id.btn_find_manager, "field 'btnFindManager'");
    target.btnFindManager = finder.castView(view, R.id.btn_find_manager, "field 'btnFindManager'");
  }

  /**
   * Nulls exactly the fields bind set, so the activity keeps no view references after unbinding.
   * The click listeners set on the views are left in place.
   */
  @Override public void unbind(T target) {
    target.ivIcon = null;
    target.tvName = null;
    target.tvUpdateTime = null;
    target.tvIntroduce = null;
    target.btnOrder = null;
    target.tvPhone = null;
    target.tvIsvname = null;
    target.tvPhoneTitle = null;
    target.ivDialing = null;
    target.tvDownloadCount = null;
    target.tvTitleDesc = null;
    target.tvTitleGuide = null;
    target.ivDesc = null;
    target.ivGuide = null;
    target.rlOrder = null;
    target.btnFindManager = null;
  }
}
