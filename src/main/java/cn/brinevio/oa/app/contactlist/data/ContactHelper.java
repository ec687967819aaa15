package cn.brinevio.oa.app.contactlist.data;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brinevio.oa.app.contactlist.cache.ContactManager;

/**
 * 通讯录的辅助方法
 */
public class ContactHelper {

    /**
     * 记下通讯录所属的用户，通讯录缓存按此用户保存（AccountUtil.getUid读取）
     */
    public static void bindUser(Context context, long userId) {
        SharedPreferences prefs = context.getSharedPreferences("account", 0);
        boolean changed = prefs.getLong("uid", 0) != userId;
        prefs.edit().putLong("uid", userId).commit();
        // the directory cache works for one user: start it for this one
        if (changed || ContactManager.getInstance() == null) {
            ContactManager.init(context.getApplicationContext());
        }
    }

    /**
     * 手机号对应的企业联系人
     */
    public static class PhoneContact {
        public String custName;
    }
}
