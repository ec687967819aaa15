package cn.brinevio.oa.app.email;

import static cn.brinevio.oa.app.ServerTestCase.waitFor;
import static cn.brinevio.oa.app.email.MailServers.LOGIN;
import static cn.brinevio.oa.app.email.MailServers.PASSWORD;
import static cn.brinevio.oa.app.email.MailServers.enc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.brinevio.oa.app.email.activity.setup.AccountSetupCheckSettings;
import cn.brinevio.oa.app.email.mail.ConnectionSecurity;
import cn.brinevio.oa.app.email.mail.ServerSettings;
import cn.brinevio.oa.app.email.mail.ServerSettings.ServerType;
import cn.brinevio.oa.app.email.mail.StoreCapabilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings check logs in to the incoming and outgoing servers before an account is kept. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // GreenMail's SSL servers need the JDK's TLS provider
public class AccountSetupCheckSettingsTest {

    private MailServers servers;

    @Before
    public void startMail() {
        servers = new MailServers().start();
    }

    @After
    public void stopMail() {
        servers.stop();
    }

    private AccountSetupCheckSettings check(String storeUri, String transportUri, boolean in, boolean out) throws Exception {
        Account account = Preferences.getPreferences(RuntimeEnvironment.getApplication()).newAccount();
        account.setStoreUri(storeUri);
        account.setTransportUri(transportUri);
        Activity host = Robolectric.setupActivity(Activity.class);
        AccountSetupCheckSettings.actionCheckSettings(host, account, in, out);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        final AccountSetupCheckSettings activity =
                Robolectric.buildActivity(AccountSetupCheckSettings.class, intent).setup().get();
        waitFor(() -> activity.isFinishing()
                || (ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing()));
        return activity;
    }

    /** A server URI as the setup screens write it: user name and password URL-encoded once. */
    private static String uri(ServerType type, ConnectionSecurity security, int port, String password, String auth)
            throws Exception {
        return StoreCapabilities.createStoreUri(new ServerSettings(type, "127.0.0.1", port, security, auth,
                enc(LOGIN), enc(password), null));
    }

    /** Shows the failure dialog's message, closes it and checks the screen ends cancelled. */
    private static String failure(AccountSetupCheckSettings activity) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        return message;
    }

    @Test
    public void imapAndSmtpLoginEndsOk() throws Exception {
        AccountSetupCheckSettings activity = check(
                uri(ServerType.IMAP, ConnectionSecurity.NONE, servers.mail.getImap().getPort(), PASSWORD, "PLAIN"),
                uri(ServerType.SMTP, ConnectionSecurity.NONE, servers.mail.getSmtp().getPort(), PASSWORD, "AUTOMATIC"), true, true);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void pop3OverOptionalSslAcceptsTheServersOwnCertificate() throws Exception {
        AccountSetupCheckSettings activity = check(
                uri(ServerType.POP3, ConnectionSecurity.SSL_TLS_OPTIONAL, servers.mail.getPop3s().getPort(), PASSWORD, null), null, true, false);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void requiredSslRefusesAnUntrustedCertificate() throws Exception {
        AccountSetupCheckSettings activity = check(
                uri(ServerType.IMAP, ConnectionSecurity.SSL_TLS_REQUIRED, servers.mail.getImaps().getPort(), PASSWORD, null), null, true, false);
        assertTrue(failure(activity).startsWith("服务器的安全证书不可信"));
    }

    @Test
    public void wrongPasswordIsReportedAndCancels() throws Exception {
        AccountSetupCheckSettings activity = check(
                uri(ServerType.IMAP, ConnectionSecurity.NONE, servers.mail.getImap().getPort(), "wrong", null), null, true, false);
        assertTrue(failure(activity).startsWith("用户名或密码不正确"));
    }

    @Test
    public void outgoingServerThatRefusesIsReportedAfterIncomingPassed() throws Exception {
        int closedPort = servers.mail.getSmtp().getPort();
        servers.mail.getSmtp().stopService();
        AccountSetupCheckSettings activity = check(
                uri(ServerType.IMAP, ConnectionSecurity.NONE, servers.mail.getImap().getPort(), PASSWORD, null),
                uri(ServerType.SMTP, ConnectionSecurity.NONE, closedPort, PASSWORD, "AUTOMATIC"), true, true);
        String message = failure(activity);
        assertTrue(message, message.startsWith("无法连接服务器"));
        assertEquals(message, ((TextView) activity.findViewById(cn.brinevio.oa.app.R.id.message)).getText().toString());
    }
}
