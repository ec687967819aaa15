package cn.brinevio.oa.app.email.activity.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.brinevio.oa.app.MainActivity;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.email.Account;
import cn.brinevio.oa.app.email.Preferences;
import cn.brinevio.oa.app.email.activity.EmailBaseActivity;

/**
 * 帐户建好后的最后一步：帐户名称、发件人姓名和新邮件通知，完成后回到主界面
 */
public class AccountSetupOptions extends EmailBaseActivity {

    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_MAKE_DEFAULT = "makeDefault";

    private Account account;
    private EditText descriptionView;
    private EditText nameView;
    private CheckBox notifyView;

    public static void actionOptions(Activity context, Account account, boolean makeDefault) {
        Intent intent = new Intent(context, AccountSetupOptions.class);
        intent.putExtra(EXTRA_ACCOUNT, account.getUuid());
        intent.putExtra(EXTRA_MAKE_DEFAULT, makeDefault);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_setup_options);
        account = Preferences.getPreferences(this).getAccount(getIntent().getStringExtra(EXTRA_ACCOUNT));
        descriptionView = (EditText) findViewById(R.id.account_description);
        nameView = (EditText) findViewById(R.id.account_name);
        notifyView = (CheckBox) findViewById(R.id.account_notify);
        descriptionView.setText(account.getDescription());
        nameView.setText(account.getName());
        notifyView.setChecked(account.isNotifyEnabled());
        getLeftButton().setImageResource(R.drawable.navigation_back);
        getRightButton().setImageResource(R.drawable.contact_list_save);
    }

    @Override
    public void onNext() {
        String description = descriptionView.getText().toString().trim();
        account.setDescription(description.length() > 0 ? description : account.getEmail());
        account.setName(nameView.getText().toString().trim());
        account.setNotifyEnabled(notifyView.isChecked());
        Preferences preferences = Preferences.getPreferences(this);
        account.save(preferences);
        if (getIntent().getBooleanExtra(EXTRA_MAKE_DEFAULT, false)) {
            preferences.setDefaultAccount(account);
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onNavigateBack() {
        finish();
    }
}
