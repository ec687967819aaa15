package cn.brinevio.oa.app.contactlist.data;

import android.content.Context;

/**
 * 按用户id查找企业联系人的内存缓存
 */
public class ContactListManager {

    private static ContactListManager instance;

    public static synchronized ContactListManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactListManager();
        }
        return instance;
    }

    /**
     * 清空缓存，下次使用时重新加载
     */
    public static synchronized void clear() {
        instance = null;
    }
}
