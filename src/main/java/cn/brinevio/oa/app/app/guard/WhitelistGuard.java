/*
 * Calls UpdateHelper.checkForUpdateOnce only when the current user's session info reports them as
 * on the phone whitelist; for other users enforce does nothing.
 */
package cn.brinevio.oa.app.app.guard;

import android.content.Context;

import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.app.prefs.UpdateHelper;

/**
 * 白名单检测类
 */
public class WhitelistGuard {

    public void enforce(Context context) {
        if (UserSession.getUserInfo(context).isInPhoneWhiteList()) {
            UpdateHelper.checkForUpdateOnce(context);
        }
    }
}
