package cn.brinevio.oa.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.brinevio.oa.app.personalcenter.LoginActivity;
import cn.brinevio.oa.app.utils.AppStateUtils;

/**
 * 启动页：已登录（自动登录）进入主界面，否则进入登录页
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppStateUtils.isNotLoggedIn(this)) {
            LoginActivity.launch(this);
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, LaunchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        launch(context);
    }
}
