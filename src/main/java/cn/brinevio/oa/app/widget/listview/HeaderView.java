package cn.brinevio.oa.app.widget.listview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新列表的头部：平时收起，下拉时提示，刷新时显示进度
 */
public class HeaderView extends LinearLayout {

    private final LinearLayout container;
    private final ProgressBar progressBar;
    private final TextView textView;
    private boolean refreshing;

    public HeaderView(Context context) {
        super(context);
        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        container.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        container.addView(progressBar);
        container.addView(textView);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showIdle();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    void showIdle() {
        refreshing = false;
        container.setVisibility(View.GONE);
    }

    void showPulling(boolean releaseToRefresh) {
        container.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        textView.setText(releaseToRefresh ? "松开刷新" : "下拉刷新");
    }

    void showRefreshing() {
        refreshing = true;
        container.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        textView.setText("正在刷新...");
    }
}
