package cn.brinevio.oa.app.login.auth;

import android.content.Context;

import cn.brinevio.oa.app.account.UserSession;

/**
 * 登录状态：登录成功后保存凭据时置为已登录，退出登录时清除
 */
public class LoginState {

    public static boolean isLoggedIn(Context context) {
        return UserSession.isAutoLogin(context);
    }
}
