package cn.brinevio.oa.app.email;

import android.content.Context;

import cn.brinevio.oa.app.email.store.LocalStore;

/**
 * 一个邮件帐户，以uuid区分，设置保存在Preferences里
 */
public class Account {

    private final Context context;
    private final String uuid;

    Account(Context context, String uuid) {
        this.context = context.getApplicationContext();
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public LocalStore getLocalStore() {
        return new LocalStore(context, uuid);
    }
}
