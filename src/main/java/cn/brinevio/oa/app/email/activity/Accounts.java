package cn.brinevio.oa.app.email.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.email.Account;
import cn.brinevio.oa.app.email.Preferences;
import cn.brinevio.oa.app.email.activity.setup.AccountSettings;
import cn.brinevio.oa.app.email.activity.setup.AccountSetupBasics;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件帐户列表：点一个帐户进入它的设置，右按钮添加帐户
 */
public class Accounts extends EmailBaseActivity {

    private ListView listView;
    private List<Account> accounts;

    public static void listAccounts(Context context) {
        context.startActivity(new Intent(context, Accounts.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        listView.setId(R.id.list);
        setContentView(listView);
        getLeftButton().setImageResource(R.drawable.navigation_back);
        getRightButton().setImageResource(R.drawable.email_account_add);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AccountSettings.actionStart(Accounts.this, accounts.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        accounts = Preferences.getPreferences(this).getAccounts();
        List<String> names = new ArrayList<String>();
        for (Account account : accounts) {
            names.add(account.getDescription() != null ? account.getDescription() : account.getEmail());
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onNext() {
        AccountSetupBasics.start(this);
        finish();
    }

    @Override
    public void onNavigateBack() {
        finish();
    }
}
