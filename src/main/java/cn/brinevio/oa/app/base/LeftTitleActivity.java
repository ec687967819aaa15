package cn.brinevio.oa.app.base;

/**
 * 只用标题栏左按钮的界面，与BaseActivity3相同
 */
public class LeftTitleActivity extends BaseActivity3 {
}
