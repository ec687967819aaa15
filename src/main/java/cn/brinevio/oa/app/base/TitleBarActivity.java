package cn.brinevio.oa.app.base;

import android.widget.ImageView;

/**
 * 带标题栏的界面：左按钮返回（goBack），右按钮打开菜单（initMenu）
 */
public class TitleBarActivity extends BaseActivity3 {

    public ImageView getLeftButton() {
        return getLeftbutton();
    }

    @Override
    public void onLeftButtonClick() {
        goBack();
    }

    @Override
    public void onRightButtonClick() {
        initMenu();
    }

    public void goBack() {
        finish();
    }

    public void initMenu() {
    }
}
