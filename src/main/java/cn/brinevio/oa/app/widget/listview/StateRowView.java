package cn.brinevio.oa.app.widget.listview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新列表头部和底部共用的一行：进度圈加一段说明，整行可收起
 */
class StateRowView extends LinearLayout {

    final LinearLayout container;
    private final ProgressBar progressBar;
    private final TextView textView;

    StateRowView(Context context) {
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
    }

    void show(boolean visible, boolean progress, String text) {
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
        textView.setText(text);
    }
}
