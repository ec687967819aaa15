package cn.brinevio.oa.app.contactlist.data;

import android.content.Context;

/**
 * 通讯录的辅助方法
 */
public class ContactHelper {

    /**
     * 记下通讯录所属的用户，通讯录缓存按此用户保存（AccountUtil.getUid读取）
     */
    public static void bindUser(Context context, long userId) {
        context.getSharedPreferences("account", 0).edit().putLong("uid", userId).commit();
    }
}
