package cn.brinevio.oa.app.dashboardV2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.dashboardV2.bean.ThirdPartyAppInfo;
import cn.brinevio.oa.app.image.ImageLoader;
import cn.brinevio.oa.app.widget.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台底部的推荐微应用：给出的应用之后总有一个 id 为 -1 的"更多"入口
 */
public class RecommendThirdAppView extends LinearLayout {

    public interface OnRecommendClickListener {
        void onRecommendClick(View view, ThirdPartyAppInfo thirdPartyAppInfo);
    }

    private OnRecommendClickListener listener;
    private final List<ThirdPartyAppInfo> apps = new ArrayList<>();

    public RecommendThirdAppView(Context context) {
        this(context, null);
    }

    public RecommendThirdAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setData(null);
    }

    public void setOnRecommendClickListener(OnRecommendClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<ThirdPartyAppInfo> data) {
        apps.clear();
        if (data != null) {
            apps.addAll(data);
        }
        ThirdPartyAppInfo more = new ThirdPartyAppInfo();
        more.setId(-1);
        more.setName("更多");
        apps.add(more);

        removeAllViews();
        for (ThirdPartyAppInfo app : apps) {
            addView(createEntry(app), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private View createEntry(final ThirdPartyAppInfo app) {
        LinearLayout entry = new LinearLayout(getContext());
        entry.setOrientation(VERTICAL);
        entry.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtils.dp2px(getContext(), 8);
        entry.setPadding(padding, padding, padding, padding);

        final ImageView icon = new ImageView(getContext());
        int size = getResources().getDimensionPixelSize(R.dimen.app_icon_width);
        entry.addView(icon, new LayoutParams(size, size));
        TextView name = new TextView(getContext());
        name.setGravity(Gravity.CENTER);
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setText(app.getName());
        entry.addView(name);

        if (app.getId() == -1) {
            icon.setImageResource(R.drawable.dashboard_add);
        } else {
            icon.setImageResource(R.drawable.app_default_icon);
            MainApplication.getImageLoader().loadImage(app.getImgHomeUrl() + app.getLogo(),
                    new ImageLoader.ImageLoadListener() {
                        @Override
                        public void onSuccess(ImageLoader.ImageResult result) {
                            icon.setImageBitmap(result.getBitmap());
                        }

                        @Override
                        public void onError(ImageLoader.ImageResult result) {
                        }
                    });
        }
        entry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecommendClick(v, app);
                }
            }
        });
        return entry;
    }
}
