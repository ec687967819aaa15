package cn.brinevio.oa.app.email.activity.setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.email.Account;
import cn.brinevio.oa.app.email.Preferences;
import cn.brinevio.oa.app.email.activity.EmailBaseActivity;
import cn.brinevio.oa.app.email.mail.ConnectionSecurity;
import cn.brinevio.oa.app.email.mail.ServerSettings;
import cn.brinevio.oa.app.email.mail.StoreCapabilities;

import jakarta.mail.AuthenticationFailedException;
import jakarta.mail.MessagingException;
import jakarta.mail.Service;
import jakarta.mail.Session;

import java.util.Properties;

/**
 * 检查帐户的收件服务器(IMAP/POP3)和发件服务器(SMTP)能否连接并登录。
 * 成功时以RESULT_OK结束；失败时显示原因，关闭对话框或返回则以RESULT_CANCELED结束。
 */
public class AccountSetupCheckSettings extends EmailBaseActivity {

    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_CHECK_INCOMING = "checkIncoming";
    private static final String EXTRA_CHECK_OUTGOING = "checkOutgoing";
    private static final int TIMEOUT_MILLIS = 30000;

    private Account account;
    private TextView messageView;
    private volatile boolean canceled;

    public static void actionCheckSettings(Activity context, Account account,
                                           boolean checkIncoming, boolean checkOutgoing) {
        Intent intent = new Intent(context, AccountSetupCheckSettings.class);
        intent.putExtra(EXTRA_ACCOUNT, account.getUuid());
        intent.putExtra(EXTRA_CHECK_INCOMING, checkIncoming);
        intent.putExtra(EXTRA_CHECK_OUTGOING, checkOutgoing);
        context.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_setup_check_settings);
        messageView = (TextView) findViewById(R.id.message);
        getLeftButton().setImageResource(R.drawable.navigation_back);
        getRightButton().setVisibility(View.GONE);

        account = Preferences.getPreferences(this).getAccount(getIntent().getStringExtra(EXTRA_ACCOUNT));
        final boolean checkIncoming = getIntent().getBooleanExtra(EXTRA_CHECK_INCOMING, false);
        final boolean checkOutgoing = getIntent().getBooleanExtra(EXTRA_CHECK_OUTGOING, false);
        new Thread("CheckSettings") {
            @Override
            public void run() {
                check(checkIncoming, checkOutgoing);
            }
        }.start();
    }

    private void check(boolean checkIncoming, boolean checkOutgoing) {
        try {
            if (checkIncoming) {
                showMessage(R.string.account_setup_check_settings_check_incoming_msg);
                ServerSettings incoming = StoreCapabilities.decodeStoreUri(account.getStoreUri());
                String protocol = incoming.type == ServerSettings.ServerType.IMAP ? "imap" : "pop3";
                connect(incoming, protocol, true);
            }
            if (checkOutgoing && !canceled) {
                showMessage(R.string.account_setup_check_settings_check_outgoing_msg);
                ServerSettings outgoing = StoreCapabilities.decodeStoreUri(account.getTransportUri());
                connect(outgoing, "smtp", false);
            }
            if (!canceled) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        } catch (AuthenticationFailedException e) {
            Log.e("yjt_mail", "Authentication failed", e);
            showError(R.string.account_setup_failed_dlg_auth_message_fmt, e.getMessage());
        } catch (MessagingException e) {
            Log.e("yjt_mail", "Server check failed", e);
            showError(isCertificateProblem(e) ? R.string.account_setup_failed_dlg_certificate_message_fmt
                    : R.string.account_setup_failed_dlg_server_message_fmt, e.getMessage());
        } catch (RuntimeException e) {
            Log.e("yjt_mail", "Bad server settings", e);
            showError(R.string.account_setup_failed_dlg_server_message_fmt, e.getMessage());
        }
    }

    /**
     * 连接并登录后关闭连接。SSL/TLS用imaps/pop3s/smtps；可选的安全连接接受任何证书，必需的要求可信证书和匹配的主机名
     */
    private void connect(ServerSettings settings, String protocol, boolean store) throws MessagingException {
        ConnectionSecurity security = settings.connectionSecurity;
        if (security == ConnectionSecurity.SSL_TLS_OPTIONAL || security == ConnectionSecurity.SSL_TLS_REQUIRED) {
            protocol += "s";
        }
        String p = "mail." + protocol + ".";
        Properties props = new Properties();
        props.setProperty(p + "connectiontimeout", String.valueOf(TIMEOUT_MILLIS));
        props.setProperty(p + "timeout", String.valueOf(TIMEOUT_MILLIS));
        if (!store) {
            // SMTP logs in only when the transport URI carries a user name
            props.setProperty(p + "auth", String.valueOf(settings.username != null));
        }
        if (security == ConnectionSecurity.STARTTLS_OPTIONAL || security == ConnectionSecurity.STARTTLS_REQUIRED) {
            props.setProperty(p + "starttls.enable", "true");
        }
        if (security == ConnectionSecurity.STARTTLS_REQUIRED) {
            props.setProperty(p + "starttls.required", "true");
        }
        if (security == ConnectionSecurity.SSL_TLS_OPTIONAL || security == ConnectionSecurity.STARTTLS_OPTIONAL) {
            props.setProperty(p + "ssl.trust", "*");
            props.setProperty(p + "ssl.checkserveridentity", "false");
        } else if (security != ConnectionSecurity.NONE) {
            props.setProperty(p + "ssl.checkserveridentity", "true");
        }
        Session session = Session.getInstance(props);
        Service service = store ? session.getStore(protocol) : session.getTransport(protocol);
        try {
            service.connect(settings.host, settings.port, settings.username, settings.password);
        } finally {
            if (service.isConnected()) {
                service.close();
            }
        }
    }

    private static boolean isCertificateProblem(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof javax.net.ssl.SSLException) {
                return true;
            }
        }
        return false;
    }

    private void showMessage(final int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageView.setText(resId);
            }
        });
    }

    private void showError(final int formatId, final String detail) {
        if (canceled) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                String message = getString(formatId, detail == null ? "" : detail);
                messageView.setText(message);
                new AlertDialog.Builder(AccountSetupCheckSettings.this)
                        .setTitle(R.string.account_setup_failed_dlg_title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.okay_action, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(RESULT_CANCELED);
                                finish();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        canceled = true;
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onNavigateBack() {
        onBackPressed();
    }
}
