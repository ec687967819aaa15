package cn.brinevio.oa.app.email.activity;

import android.app.Activity;

/**
 * 邮件各界面的基类（设置界面自己在ActionBar上放标题栏）
 */
public class BaseActivity extends Activity {
}
