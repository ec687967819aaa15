package cn.brinevio.oa.app.base;

/**
 * 自己布置标题栏的界面的父类，与BaseActivity相同
 */
public class BaseActivity4 extends BaseActivity {
}
