package cn.brinevio.oa.app.utils;

import android.content.Context;

import cn.brinevio.oa.app.account.UserSession;

/**
 * 当前账号：通讯录绑定的用户id（ContactHelper.bindUser存在prefs "account"的uid）和登录手机号
 */
public class AccountUtil {

    public static int getUid(Context context) {
        return (int) context.getSharedPreferences("account", Context.MODE_PRIVATE).getLong("uid", 0);
    }

    public static String getAccount(Context context) {
        return UserSession.getLoginInfo(context).getPhone();
    }
}
