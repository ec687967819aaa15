package cn.brinevio.oa.app.email.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;

/**
 * 带标题栏的邮件界面：左按钮返回(onNavigateBack)，右按钮下一步(onNext)
 */
public class EmailBaseActivity extends BaseActivity {

    private TextView titleView;
    private ImageView leftButton;
    private ImageView rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_simple);
        View view = actionBar.getCustomView();
        titleView = (TextView) view.findViewById(R.id.actionbar_title);
        leftButton = (ImageView) view.findViewById(R.id.left_button);
        rightButton = (ImageView) view.findViewById(R.id.right_button);
        rightButton.setVisibility(View.VISIBLE);
        view.findViewById(R.id.left_button_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigateBack();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public ImageView getLeftButton() {
        return leftButton;
    }

    public ImageView getRightButton() {
        return rightButton;
    }

    /** 内容区的控件显示或隐藏之后重新布局 */
    public void refreshLayout() {
        findViewById(android.R.id.content).requestLayout();
    }

    /** 右按钮 */
    public void onNext() {
    }

    /** 左按钮 */
    public void onNavigateBack() {
    }
}
