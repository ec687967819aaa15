package cn.brinevio.oa.app.push;

import android.content.Context;

import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.beans.BaiduTagSingleInstance;
import cn.brinevio.oa.app.beans.UserInfo;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送绑定：记下是否已绑定；登录后按用户和企业设定标签，绑定推送服务并对齐标签
 */
public class PushUtils {

    /**
     * 推送日志的前缀文字
     */
    public static String defaultString = "";

    private static final String PREFS = "push_settings";
    private static final String API_KEY = "oa-push";

    public static void saveBindFlag(Context context, boolean bound) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("bind_flag", bound).commit();
    }

    /**
     * 订阅企业（cust_企业id）和本人（user_用户id）两个标签；推送服务的应答由BaiduPushMessageReceiver处理
     */
    public static void startPush(Context context) {
        UserInfo user = UserSession.getUserInfo(context);
        List<String> tags = new ArrayList<String>();
        if (user.getCustId() != null) {
            tags.add("cust_" + user.getCustId());
        }
        if (user.getId() != 0) {
            tags.add("user_" + user.getId());
        }
        BaiduTagSingleInstance.getInstance().setCurrentListTags(tags);
        PushManager.startWork(context, PushConstants.LOGIN_TYPE_API_KEY, API_KEY);
        PushManager.listTags(context);
    }
}
