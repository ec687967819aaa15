package cn.brinevio.oa.app.email.activity.setup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.email.Account;
import cn.brinevio.oa.app.email.Preferences;
import cn.brinevio.oa.app.email.activity.EmailBaseActivity;
import cn.brinevio.oa.app.email.helper.TextViewValidator;
import cn.brinevio.oa.app.email.mail.ConnectionSecurity;
import cn.brinevio.oa.app.email.mail.ServerSettings;
import cn.brinevio.oa.app.email.mail.StoreCapabilities;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 修改收件或发件服务器：改好后先检查设置，通过才保存，未通过则恢复原来的设置
 */
abstract class AccountSetupServer extends EmailBaseActivity {

    static final String EXTRA_ACCOUNT = "account";

    protected Account account;
    private ServerSettings settings;
    private String oldUri;

    private EditText usernameView;
    private EditText passwordView;
    private EditText hostView;
    private EditText portView;
    private ToggleButton sslView;

    protected abstract String getUri();

    protected abstract void setUri(String uri);

    protected abstract boolean isIncoming();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_setup_server);
        account = Preferences.getPreferences(this).getAccount(getIntent().getStringExtra(EXTRA_ACCOUNT));
        settings = StoreCapabilities.decodeStoreUri(getUri());

        ((TextView) findViewById(R.id.account_server_type_label)).setText(settings.type.name());
        usernameView = (EditText) findViewById(R.id.account_username);
        passwordView = (EditText) findViewById(R.id.account_password);
        hostView = (EditText) findViewById(R.id.account_server_host);
        portView = (EditText) findViewById(R.id.account_server_port);
        sslView = (ToggleButton) findViewById(R.id.account_server_ssl);
        usernameView.setText(settings.username);
        passwordView.setText(settings.password);
        hostView.setText(settings.host);
        portView.setText(String.valueOf(settings.port));
        sslView.setChecked(isSsl(settings.connectionSecurity));
        getLeftButton().setImageResource(R.drawable.navigation_back);
        getRightButton().setImageResource(R.drawable.contact_list_save);
    }

    private static boolean isSsl(ConnectionSecurity security) {
        return security == ConnectionSecurity.SSL_TLS_OPTIONAL || security == ConnectionSecurity.SSL_TLS_REQUIRED;
    }

    /**
     * SSL开关与原来的连接方式一致时保留原来的方式（如可选SSL、STARTTLS），否则为必需SSL或不加密
     */
    private ConnectionSecurity chosenSecurity() {
        boolean ssl = sslView.isChecked();
        if (ssl == isSsl(settings.connectionSecurity)) {
            return settings.connectionSecurity;
        }
        return ssl ? ConnectionSecurity.SSL_TLS_REQUIRED : ConnectionSecurity.NONE;
    }

    @Override
    public void onNext() {
        if (!TextViewValidator.requiredFieldValid(hostView) || !TextViewValidator.requiredFieldValid(portView)
                || (isIncoming() && !TextViewValidator.requiredFieldValid(usernameView))) {
            Toast.makeText(this, R.string.account_valid_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            String username = usernameView.getText().toString().trim();
            String userEnc = TextUtils.isEmpty(username) ? null : URLEncoder.encode(username, "UTF-8");
            String passwordEnc = userEnc == null ? null : URLEncoder.encode(passwordView.getText().toString(), "UTF-8");
            ServerSettings edited = new ServerSettings(settings.type, hostView.getText().toString().trim(),
                    Integer.parseInt(portView.getText().toString().trim()), chosenSecurity(),
                    userEnc == null ? null : settings.authenticationType, userEnc, passwordEnc, settings.extra);
            oldUri = getUri();
            setUri(StoreCapabilities.createStoreUri(edited));
            AccountSetupCheckSettings.actionCheckSettings(this, account, isIncoming(), !isIncoming());
        } catch (IllegalArgumentException e) {
            // 端口不是数字或地址无效
            Toast.makeText(this, R.string.account_setup_bad_uri, Toast.LENGTH_SHORT).show();
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            account.save(Preferences.getPreferences(this));
            MainApplication.updateMailServices(this);
            finish();
        } else if (oldUri != null) {
            setUri(oldUri);
        }
    }

    @Override
    public void onNavigateBack() {
        finish();
    }
}
