package cn.brinevio.oa.app.email;

import static cn.brinevio.oa.app.ServerTestCase.waitFor;
import static cn.brinevio.oa.app.email.MailServers.EMAIL;
import static cn.brinevio.oa.app.email.MailServers.LOGIN;
import static cn.brinevio.oa.app.email.MailServers.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import cn.brinevio.oa.app.MainActivity;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.email.activity.Accounts;
import cn.brinevio.oa.app.email.activity.setup.AccountSetupBasics;
import cn.brinevio.oa.app.email.activity.setup.AccountSetupCheckSettings;
import cn.brinevio.oa.app.email.activity.setup.AccountSetupOptions;
import cn.brinevio.oa.app.email.mail.ConnectionSecurity;
import cn.brinevio.oa.app.email.mail.ServerSettings;
import cn.brinevio.oa.app.email.mail.StoreCapabilities;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Mail setup: AccountSetupBasics from its manifest entry, manual or from the provider table. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // GreenMail's SSL servers need the JDK's TLS provider
public class AccountSetupBasicsTest {

    private MailServers servers;

    @After
    public void stopMail() {
        if (servers != null) {
            servers.stop();
        }
    }

    private static AccountSetupBasics open(String email, String password) {
        AccountSetupBasics basics = Robolectric.setupActivity(AccountSetupBasics.class);
        ((EditText) basics.findViewById(R.id.account_email)).setText(email);
        ((EditText) basics.findViewById(R.id.account_password)).setText(password);
        return basics;
    }

    private static void type(Activity activity, int id, Object text) {
        ((EditText) activity.findViewById(id)).setText(String.valueOf(text));
    }

    private static Preferences preferences() {
        return Preferences.getPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void manualImapAndSmtpSetupLogsInThenSavesTheAccountAndEndsOnTheMainScreen() throws Exception {
        servers = new MailServers().start();
        AccountSetupBasics basics = open(EMAIL, PASSWORD);
        assertNull("the screen no longer starts itself", shadowOf(basics).getNextStartedActivity());

        basics.findViewById(R.id.account_show_advanced).performClick();
        type(basics, R.id.account_server_incoming_host, "127.0.0.1");
        type(basics, R.id.account_server_incoming_port, servers.mail.getImap().getPort());
        type(basics, R.id.account_server_outcoming_host, "127.0.0.1");
        type(basics, R.id.account_server_outcoming_port, servers.mail.getSmtp().getPort());
        basics.getRightButton().performClick();

        ShadowActivity.IntentForResult check = shadowOf(basics).getNextStartedActivityForResult();
        final AccountSetupCheckSettings checking =
                Robolectric.buildActivity(AccountSetupCheckSettings.class, check.intent).setup().get();
        waitFor(checking::isFinishing);
        assertEquals("login with the password encoded once", Activity.RESULT_OK, shadowOf(checking).getResultCode());
        shadowOf(basics).receiveResult(check.intent, Activity.RESULT_OK, null);

        Account account = preferences().getAccounts().get(0);
        assertEquals(EMAIL, account.getDescription());
        ServerSettings incoming = StoreCapabilities.decodeStoreUri(account.getStoreUri());
        assertEquals(ServerSettings.ServerType.IMAP, incoming.type);
        assertEquals(LOGIN, incoming.username);
        assertEquals(PASSWORD, incoming.password);
        assertEquals(Account.DeletePolicy.NEVER, account.getDeletePolicy());
        assertEquals(PASSWORD, StoreCapabilities.decodeStoreUri(account.getTransportUri()).password);

        Intent next = shadowOf(basics).getNextStartedActivity();
        assertEquals(AccountSetupOptions.class.getName(), next.getComponent().getClassName());
        AccountSetupOptions options = Robolectric.buildActivity(AccountSetupOptions.class, next).setup().get();
        type(options, R.id.account_name, "张三");
        options.getRightButton().performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(options).getNextStartedActivity().getComponent().getClassName());
        assertEquals("张三", account.getName());
        assertEquals("张三", storage().getString(account.getUuid() + ".name", null));
    }

    private static SharedPreferences storage() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("email_accounts", 0);
    }

    @Test
    public void providerNoteMustBeConfirmedThenTheTableFillsTheServers() {
        AccountSetupBasics basics = open("li.si@yahoo.com", "secret");
        basics.getRightButton().performClick();
        AlertDialog note = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(basics.getString(R.string.provider_note_app_password), shadowOf(note).getMessage().toString());
        assertNull(shadowOf(basics).getNextStartedActivityForResult());
        note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult check = shadowOf(basics).getNextStartedActivityForResult();
        assertEquals(AccountSetupCheckSettings.class.getName(), check.intent.getComponent().getClassName());
        Account account = preferences().getAccounts().get(0);
        ServerSettings incoming = StoreCapabilities.decodeStoreUri(account.getStoreUri());
        assertEquals("imap.mail.yahoo.com", incoming.host);
        assertEquals(993, incoming.port);
        assertEquals(ConnectionSecurity.SSL_TLS_REQUIRED, incoming.connectionSecurity);
        assertEquals("li.si@yahoo.com", incoming.username);
        assertEquals("secret", incoming.password);
        assertEquals("smtp.mail.yahoo.com", StoreCapabilities.decodeStoreUri(account.getTransportUri()).host);
        assertEquals(Account.DeletePolicy.ON_DELETE, account.getDeletePolicy());

        shadowOf(basics).receiveResult(check.intent, Activity.RESULT_OK, null);
        assertEquals("Bulk Mail", storage().getString(account.getUuid() + ".spamFolderName", null));
        assertEquals("li.si@yahoo.com", account.getDescription());
    }

    @Test
    public void failedCheckForgetsTheNewAccount() {
        AccountSetupBasics basics = open("wang.wu@sina.com", "secret");
        basics.getRightButton().performClick();
        ShadowActivity.IntentForResult check = shadowOf(basics).getNextStartedActivityForResult();
        assertEquals(1, preferences().getAccounts().size());
        shadowOf(basics).receiveResult(check.intent, Activity.RESULT_CANCELED, null);
        assertTrue(preferences().getAccounts().isEmpty());
        assertEquals("", storage().getString("accountUuids", ""));
    }

    @Test
    public void formErrorsAreShownAndNothingIsChecked() {
        AccountSetupBasics basics = open("zhao.liu@unknown-mail.example", "");
        basics.getRightButton().performClick();
        assertEquals(basics.getString(R.string.account_password_not_null), ShadowToast.getTextOfLatestToast());

        type(basics, R.id.account_password, "secret");
        type(basics, R.id.account_email, "not-an-address");
        basics.getRightButton().performClick();
        assertEquals(basics.getString(R.string.account_valid_fail), ShadowToast.getTextOfLatestToast());

        type(basics, R.id.account_email, "zhao.liu@unknown-mail.example");
        basics.getRightButton().performClick();
        assertEquals("配置失败，请手动设置！", ShadowToast.getTextOfLatestToast());

        basics.findViewById(R.id.account_show_advanced).performClick();
        type(basics, R.id.account_server_incoming_host, "127.0.0.1");
        type(basics, R.id.account_server_incoming_port, "14x");
        type(basics, R.id.account_server_outcoming_host, "127.0.0.1");
        basics.getRightButton().performClick();
        assertEquals(basics.getString(R.string.account_setup_bad_uri), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(basics).getNextStartedActivityForResult());
    }

    @Test
    public void backGoesToTheMainScreenOrToTheAccountList() {
        AccountSetupBasics basics = open("", "");
        basics.getActionBar().getCustomView().findViewById(R.id.left_button_container).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(basics).getNextStartedActivity().getComponent().getClassName());

        preferences().newAccount().save(preferences());
        basics = open("", "");
        basics.onBackPressed();
        assertEquals(Accounts.class.getName(),
                shadowOf(basics).getNextStartedActivity().getComponent().getClassName());
    }
}
