package cn.brinevio.oa.app.email.store;

import android.content.Context;

/**
 * 帐户在本机保存的邮件数据库
 */
public class LocalStore {

    private final Context context;
    private final String uuid;

    public LocalStore(Context context, String uuid) {
        this.context = context;
        this.uuid = uuid;
    }

    public void delete() {
        context.deleteDatabase(uuid + ".db");
    }
}
