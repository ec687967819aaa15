package cn.brinevio.oa.app.widget.listview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 可加载更多的列表的底部：点击或滑到底部时加载下一页，加载时显示进度；不能加载更多时收起
 */
public class FooterView extends LinearLayout {

    private final LinearLayout container;
    private final ProgressBar progressBar;
    private final TextView textView;
    private boolean loading;

    public FooterView(Context context) {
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
        showIdle(false);
    }

    /**
     * 显示"加载更多"或"正在加载"的那一块
     */
    public View getFooterContainer() {
        return container;
    }

    public boolean isLoading() {
        return loading;
    }

    void showIdle(boolean canLoadMore) {
        loading = false;
        container.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(View.GONE);
        textView.setText("加载更多");
    }

    void showLoading() {
        loading = true;
        container.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        textView.setText("正在加载...");
    }
}
