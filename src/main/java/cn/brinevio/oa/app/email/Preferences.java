package cn.brinevio.oa.app.email;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 邮件帐户列表，帐户的uuid以逗号分隔保存在"email_accounts"里
 */
public class Preferences {

    private static Preferences preferences;

    private final Context context;
    private final SharedPreferences storage;

    private Preferences(Context context) {
        this.context = context.getApplicationContext();
        this.storage = this.context.getSharedPreferences("email_accounts", 0);
    }

    public static synchronized Preferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = new Preferences(context);
        }
        return preferences;
    }

    private List<String> getUuids() {
        String uuids = storage.getString("accountUuids", "");
        return TextUtils.isEmpty(uuids) ? new ArrayList<String>()
                : new ArrayList<String>(Arrays.asList(uuids.split(",")));
    }

    public List<Account> getAccounts() {
        List<Account> accounts = new ArrayList<Account>();
        for (String uuid : getUuids()) {
            accounts.add(new Account(context, uuid));
        }
        return accounts;
    }

    public void deleteAccount(Account account) {
        List<String> uuids = getUuids();
        uuids.remove(account.getUuid());
        SharedPreferences.Editor editor = storage.edit();
        for (String key : storage.getAll().keySet()) {
            if (key.startsWith(account.getUuid() + ".")) {
                editor.remove(key);
            }
        }
        editor.putString("accountUuids", TextUtils.join(",", uuids)).commit();
    }
}
