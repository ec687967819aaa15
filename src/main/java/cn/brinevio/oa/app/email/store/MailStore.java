package cn.brinevio.oa.app.email.store;

import android.app.Application;
import android.content.Context;

import cn.brinevio.oa.app.email.Account;

/**
 * 应用内各邮件帐户的本地存储
 */
public class MailStore {

    private static MailStore instance;

    public static synchronized MailStore getInstance(Application application) {
        if (instance == null) {
            instance = new MailStore();
        }
        return instance;
    }

    public void removeAccount(Context context, Account account) {
        account.getLocalStore().delete();
    }
}
