package cn.brinevio.oa.app.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brinevio.oa.app.R;

/**
 * 带标题栏的界面：setContentView的布局放在标题栏下面。标题栏有左右两个按钮、标题和加载进度
 */
public class BaseActivity3 extends BaseActivity {

    private View titleBar;
    private ImageView leftButton;
    private ImageView rightButton;
    private TextView titleView;
    private ProgressBar progressBar;
    private FrameLayout content;

    private void ensureTitleFrame() {
        if (content != null) {
            return;
        }
        super.setContentView(R.layout.base_title_activity);
        titleBar = findViewById(R.id.base_title_bar);
        leftButton = (ImageView) findViewById(R.id.base_title_left);
        rightButton = (ImageView) findViewById(R.id.base_title_right);
        titleView = (TextView) findViewById(R.id.base_title_text);
        progressBar = (ProgressBar) findViewById(R.id.base_title_progress);
        content = (FrameLayout) findViewById(R.id.base_title_content);
        titleView.setText(getTitle());
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == leftButton) {
                    onLeftButtonClick();
                } else {
                    onRightButtonClick();
                }
            }
        };
        leftButton.setOnClickListener(listener);
        rightButton.setOnClickListener(listener);
    }

    @Override
    public void setContentView(int layoutResID) {
        ensureTitleFrame();
        content.removeAllViews();
        getLayoutInflater().inflate(layoutResID, content, true);
    }

    @Override
    public void setContentView(View view) {
        ensureTitleFrame();
        content.removeAllViews();
        content.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        ensureTitleFrame();
        content.removeAllViews();
        content.addView(view, params);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public ImageView getLeftbutton() {
        ensureTitleFrame();
        return leftButton;
    }

    public ImageView getRightButton() {
        ensureTitleFrame();
        return rightButton;
    }

    public View getTitleBar() {
        ensureTitleFrame();
        return titleBar;
    }

    public void setTitleBackground(int color) {
        ensureTitleFrame();
        titleBar.setBackgroundColor(color);
    }

    /**
     * 左按钮默认关闭界面
     */
    public void onLeftButtonClick() {
        finish();
    }

    public void onRightButtonClick() {
    }

    public void showProgressBar() {
        ensureTitleFrame();
        progressBar.setVisibility(View.VISIBLE);
    }

    public void dismissProgressBar() {
        ensureTitleFrame();
        progressBar.setVisibility(View.GONE);
    }
}
