package cn.brinevio.oa.app.email;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 邮件帐户列表，帐户的uuid以逗号分隔保存在"email_accounts"里。
 * 新建而未保存的帐户只在内存中，供设置检查使用，检查失败后删除。
 */
public class Preferences {

    private static Preferences preferences;

    private final Context context;
    private final SharedPreferences storage;
    private Map<String, Account> accounts;

    private Preferences(Context context) {
        this.context = context.getApplicationContext();
        this.storage = this.context.getSharedPreferences("email_accounts", 0);
    }

    public static synchronized Preferences getPreferences(Context context) {
        if (preferences == null || preferences.context != context.getApplicationContext()) {
            preferences = new Preferences(context);
        }
        return preferences;
    }

    public static Preferences getInstance(Context context) {
        return getPreferences(context);
    }

    SharedPreferences getStorage() {
        return storage;
    }

    private List<String> getUuids() {
        String uuids = storage.getString("accountUuids", "");
        return TextUtils.isEmpty(uuids) ? new ArrayList<String>()
                : new ArrayList<String>(Arrays.asList(uuids.split(",")));
    }

    private synchronized Map<String, Account> loadAccounts() {
        if (accounts == null) {
            accounts = new LinkedHashMap<String, Account>();
            for (String uuid : getUuids()) {
                Account account = new Account(context, uuid);
                account.load(storage);
                accounts.put(uuid, account);
            }
        }
        return accounts;
    }

    public synchronized List<Account> getAccounts() {
        return new ArrayList<Account>(loadAccounts().values());
    }

    public synchronized Account getAccount(String uuid) {
        return loadAccounts().get(uuid);
    }

    public synchronized Account newAccount() {
        Account account = new Account(context, UUID.randomUUID().toString());
        loadAccounts().put(account.getUuid(), account);
        return account;
    }

    /** Account.save记入帐户列表 */
    synchronized void addSavedAccount(Account account) {
        loadAccounts().put(account.getUuid(), account);
        List<String> uuids = getUuids();
        if (!uuids.contains(account.getUuid())) {
            uuids.add(account.getUuid());
            storage.edit().putString("accountUuids", TextUtils.join(",", uuids)).commit();
        }
    }

    public synchronized void deleteAccount(Account account) {
        loadAccounts().remove(account.getUuid());
        List<String> uuids = getUuids();
        uuids.remove(account.getUuid());
        SharedPreferences.Editor editor = storage.edit();
        for (String key : storage.getAll().keySet()) {
            if (key.startsWith(account.getUuid() + ".")) {
                editor.remove(key);
            }
        }
        if (account.getUuid().equals(storage.getString("defaultAccountUuid", null))) {
            editor.remove("defaultAccountUuid");
        }
        editor.putString("accountUuids", TextUtils.join(",", uuids)).commit();
    }

    /**
     * 未设置默认帐户（或默认帐户已删除）时，第一个帐户为默认帐户
     */
    public synchronized Account getDefaultAccount() {
        Account account = getAccount(storage.getString("defaultAccountUuid", null));
        if (account == null) {
            List<Account> all = getAccounts();
            if (!all.isEmpty()) {
                account = all.get(0);
            }
        }
        return account;
    }

    public synchronized void setDefaultAccount(Account account) {
        storage.edit().putString("defaultAccountUuid", account.getUuid()).commit();
    }
}
