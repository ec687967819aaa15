package cn.brinevio.oa.app.email.activity.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.email.Account;
import cn.brinevio.oa.app.email.EmailValidator;
import cn.brinevio.oa.app.email.Preferences;
import cn.brinevio.oa.app.email.activity.EmailBaseActivity;

/**
 * 写邮件时的发件人：姓名和邮件地址
 */
public class AccountSetupComposition extends EmailBaseActivity {

    private static final String EXTRA_ACCOUNT = "account";

    private Account account;
    private EditText nameView;
    private EditText emailView;

    public static void start(Activity context, Account account) {
        context.startActivity(new Intent(context, AccountSetupComposition.class).putExtra(EXTRA_ACCOUNT, account.getUuid()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_setup_composition);
        account = Preferences.getPreferences(this).getAccount(getIntent().getStringExtra(EXTRA_ACCOUNT));
        nameView = (EditText) findViewById(R.id.account_name);
        emailView = (EditText) findViewById(R.id.account_email);
        nameView.setText(account.getName());
        emailView.setText(account.getEmail());
        getLeftButton().setImageResource(R.drawable.navigation_back);
        getRightButton().setImageResource(R.drawable.contact_list_save);
    }

    @Override
    public void onNext() {
        String email = emailView.getText().toString().trim();
        if (!new EmailValidator().isValidAddress(email)) {
            Toast.makeText(this, R.string.account_valid_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        account.setName(nameView.getText().toString().trim());
        account.setEmail(email);
        account.save(Preferences.getPreferences(this));
        finish();
    }

    @Override
    public void onNavigateBack() {
        finish();
    }
}
