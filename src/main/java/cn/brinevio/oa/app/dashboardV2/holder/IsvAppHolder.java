/*
 * Renders one third-party app entry in a list. initView inflates the item layout and binds its
 * views; refreshView casts each data object to ThirdPartyAppInfo and passes it to bindInfo.
 * bindInfo fills the title, listing time, developer and order count with Chinese labels, labels
 * the button by order state, loads the logo asynchronously into the icon, and shows the order
 * button only to external users. initView must run before refreshView, because the view fields
 * stay null until ButterKnife.bind.
 */
package cn.brinevio.oa.app.dashboardV2.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.dashboardV2.bean.ThirdPartyAppInfo;
import cn.brinevio.oa.app.image.ImageLoader;

/**
 * Isv应用条目Holder
 */
public class IsvAppHolder extends YjtBaseHolder {
    @Bind(R.id.iv_icon)
    ImageView ivIcon;

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_update_time)
    TextView tvUpdateTime;
    @Bind(R.id.btn_order)
    public Button btnOrder;
    @Bind(R.id.tv_isvname)
    TextView tvIsvname;//开发单位
    @Bind(R.id.tv_order_count)
    TextView tvOrderCount;//订购量

    public IsvAppHolder(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.layout_isv_app_item, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void refreshView(int position, Object data) {
        // Any data object that is not a ThirdPartyAppInfo makes this cast throw
        // ClassCastException.
        bindInfo(position, (ThirdPartyAppInfo) data);
    }

    public void bindInfo(final int position, final ThirdPartyAppInfo info) {
        tvTitle.setText(info.getName());
        tvUpdateTime.setText("上架时间：" + info.getUpdateTime());
        tvIsvname.setText("开发单位：" + info.getIsvName());
        tvOrderCount.setText("订购量：" + info.getOrderNumber());
        // An app that is already ordered shows 退订 (unsubscribe); otherwise the button shows 订购
        // (order).
        if (info.isOrder()) {
            btnOrder.setText("退订");
        } else {
            btnOrder.setText("订购");
        }
        // The logo URL is the image host prefix joined to the logo path. The default icon is used
        // when this joined string is empty, and also when the loader reports an error.
        String imageUrl = info.getImgHomeUrl() + info.getLogo();
        if (!TextUtils.isEmpty(imageUrl)) {
            MainApplication.getImageLoader().loadImage(imageUrl, new ImageLoader.ImageLoadListener() {
                @Override
                public void onSuccess(ImageLoader.ImageResult result) {
                    ivIcon.setImageBitmap(result.getBitmap());
                }

                @Override
                public void onError(ImageLoader.ImageResult result) {
                    ivIcon.setImageResource(R.drawable.app_default_icon);
                }
            });
        } else {
            ivIcon.setImageResource(R.drawable.app_default_icon);
        }
        // Both branches set visibility on every bind, so a reused holder never keeps the button
        // state from an earlier row.
        if (UserSession.isExternalUser(MainApplication.getAppContext())) {
            btnOrder.setVisibility(View.VISIBLE);
        } else {
            btnOrder.setVisibility(View.GONE);
        }
    }
}
