package cn.brinevio.oa.app.email;

import static cn.brinevio.oa.app.ServerTestCase.waitFor;
import static cn.brinevio.oa.app.email.MailServers.LOGIN;
import static cn.brinevio.oa.app.email.MailServers.PASSWORD;
import static cn.brinevio.oa.app.email.MailServers.enc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.email.activity.Accounts;
import cn.brinevio.oa.app.email.activity.EmailBaseActivity;
import cn.brinevio.oa.app.email.activity.setup.AccountSettings;
import cn.brinevio.oa.app.email.activity.setup.AccountSetupCheckSettings;
import cn.brinevio.oa.app.email.activity.setup.AccountSetupComposition;
import cn.brinevio.oa.app.email.activity.setup.AccountSetupIncoming;
import cn.brinevio.oa.app.email.activity.setup.AccountSetupOutgoing;
import cn.brinevio.oa.app.email.activity.setup.fragment.IncomingSettingsFragment;
import cn.brinevio.oa.app.email.mail.ConnectionSecurity;
import cn.brinevio.oa.app.email.mail.ServerSettings;
import cn.brinevio.oa.app.email.mail.ServerSettings.ServerType;
import cn.brinevio.oa.app.email.mail.StoreCapabilities;
import cn.brinevio.oa.app.email.mail.store.StoreRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Mail settings: the account list opens AccountSettings; each section writes back to the account. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountSettingsTest {

    private MailServers servers;

    @After
    public void stopMail() {
        if (servers != null) {
            servers.stop();
        }
    }

    private static Preferences preferences() {
        return Preferences.getPreferences(RuntimeEnvironment.getApplication());
    }

    private static Account savedAccount(String description, ServerType type, int port, String password) throws Exception {
        Account account = preferences().newAccount();
        account.setDescription(description);
        account.setEmail(description);
        account.setStoreUri(StoreCapabilities.createStoreUri(new ServerSettings(type, "127.0.0.1", port,
                ConnectionSecurity.NONE, null, enc(LOGIN), enc(password), null)));
        account.setTransportUri(StoreCapabilities.createStoreUri(new ServerSettings(ServerType.SMTP, "127.0.0.1",
                25, ConnectionSecurity.NONE, "AUTOMATIC", enc(LOGIN), enc(password), null)));
        account.save(preferences());
        return account;
    }

    private static AccountSettings openSettings(Account account) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountSettings.class).putExtra("account", account.getUuid());
        return Robolectric.buildActivity(AccountSettings.class, intent).setup().get();
    }

    /** Taps a row of the section list and returns the fragment it shows. */
    private static PreferenceFragment section(AccountSettings settings, int position) {
        shadowOf((ListView) settings.findViewById(R.id.list)).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void leave(AccountSettings settings) {
        settings.getActionBar().getCustomView().findViewById(R.id.left_button_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a value in a list as its dialog does: through the change listener. */
    private static void choose(ListPreference list, String value) {
        list.getOnPreferenceChangeListener().onPreferenceChange(list, value);
    }

    private static void click(PreferenceFragment fragment, String key) {
        Preference preference = fragment.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    private static Account reloaded(Account account) {
        String uuid = account.getUuid();
        Account fresh = new Account(RuntimeEnvironment.getApplication(), uuid);
        fresh.load(RuntimeEnvironment.getApplication().getSharedPreferences("email_accounts", 0));
        return fresh;
    }

    @Test
    public void accountListOpensTheSettingsAndTheSyncSectionIsSavedOnLeavingIt() throws Exception {
        Account account = savedAccount("公司邮箱", ServerType.IMAP, 143, PASSWORD);
        Accounts accounts = Robolectric.setupActivity(Accounts.class);
        ListView list = (ListView) accounts.findViewById(R.id.list);
        assertEquals("公司邮箱", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(accounts).getNextStartedActivity();
        AccountSettings settings = Robolectric.buildActivity(AccountSettings.class, intent).setup().get();
        assertEquals(settings.getString(R.string.account_settings_title),
                ((TextView) settings.getActionBar().getCustomView().findViewById(R.id.actionbar_title)).getText());

        PreferenceFragment sync = section(settings, 4);
        assertTrue(sync instanceof IncomingSettingsFragment);
        assertEquals(View.GONE, settings.findViewById(R.id.list).getVisibility());
        ListPreference count = (ListPreference) sync.findPreference("account_display_count");
        assertEquals("25封", count.getSummary());
        choose(count, "100");
        ListPreference delete = (ListPreference) sync.findPreference("delete_policy");
        assertEquals(3, delete.getEntryValues().length);
        choose(delete, Account.DeletePolicy.MARK_AS_READ.getValue());
        choose((ListPreference) sync.findPreference("expunge_policy"), "EXPUNGE_MANUALLY");
        ((CheckBoxPreference) sync.findPreference("account_sync_remote_deletetions")).setChecked(false);

        leave(settings);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.list).getVisibility());
        Account saved = reloaded(account);
        assertEquals(100, saved.getDisplayCount());
        assertEquals(Account.DeletePolicy.MARK_AS_READ, saved.getDeletePolicy());
        assertEquals("EXPUNGE_MANUALLY", saved.getExpungePolicy());
        assertFalse(saved.isSyncDeletions());
        leave(settings);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void pop3AccountOffersNoServerOnlyOptions() throws Exception {
        Account account = savedAccount("pop", ServerType.POP3, 110, PASSWORD);
        AccountSettings settings = openSettings(account);
        PreferenceFragment sync = section(settings, 4);
        ListPreference delete = (ListPreference) sync.findPreference("delete_policy");
        assertFalse(Arrays.asList(delete.getEntryValues()).contains(Account.DeletePolicy.MARK_AS_READ.getValue()));
        assertNull(sync.findPreference("expunge_policy"));
        leave(settings);
        assertEquals("EXPUNGE_IMMEDIATELY", reloaded(account).getExpungePolicy());
    }

    @Test
    public void generalSectionRenamesTheAccountAndMakesItTheDefault() throws Exception {
        Account first = savedAccount("first", ServerType.IMAP, 143, PASSWORD);
        Account second = savedAccount("second", ServerType.IMAP, 143, PASSWORD);
        assertSame(first, preferences().getDefaultAccount());
        AccountSettings settings = openSettings(second);
        PreferenceFragment general = section(settings, 1);
        CheckBoxPreference isDefault = (CheckBoxPreference) general.findPreference("account_default");
        assertFalse(isDefault.isChecked());
        EditTextPreference description = (EditTextPreference) general.findPreference("account_description");
        assertFalse(description.getOnPreferenceChangeListener().onPreferenceChange(description, "工作"));
        isDefault.setChecked(true);
        leave(settings);
        assertEquals("工作", reloaded(second).getDescription());
        assertSame(second, preferences().getDefaultAccount());
    }

    @Test
    public void readingStorageAndNotificationSectionsWriteBack() throws Exception {
        Account account = savedAccount("mail", ServerType.IMAP, 143, PASSWORD);
        AccountSettings settings = openSettings(account);

        PreferenceFragment reading = section(settings, 3);
        choose((ListPreference) reading.findPreference("show_pictures_enum"), "ALWAYS");
        ((CheckBoxPreference) reading.findPreference("mark_message_as_read_on_view")).setChecked(false);
        leave(settings);

        PreferenceFragment storage = section(settings, 7);
        ListPreference provider = (ListPreference) storage.findPreference("local_storage_provider");
        assertEquals(StoreRegistry.INTERNAL, provider.getValue());
        assertEquals(settings.getString(R.string.local_storage_provider_internal_label), provider.getSummary());
        leave(settings);

        PreferenceFragment notifications = section(settings, 8);
        ((CheckBoxPreference) notifications.findPreference("account_notify")).setChecked(false);
        assertNull("removed since Honeycomb", notifications.findPreference("notification_unread_count"));
        leave(settings);

        Account saved = reloaded(account);
        assertEquals(Account.ShowPicturesPolicy.ALWAYS, saved.getShowPicturesPolicy());
        assertFalse(saved.isMarkMessageAsReadOnView());
        assertEquals(StoreRegistry.INTERNAL, saved.getStorageProviderId());
        assertFalse(saved.isNotifyEnabled());
    }

    @Test
    public void editedIncomingServerIsKeptOnlyAfterTheCheckPasses() throws Exception {
        servers = new MailServers().start();
        Account account = savedAccount("mail", ServerType.IMAP, servers.mail.getImap().getPort(), "old-password");
        AccountSettings settings = openSettings(account);
        click(section(settings, 4), "incoming");
        Intent intent = shadowOf(settings).getNextStartedActivity();
        AccountSetupIncoming incoming = Robolectric.buildActivity(AccountSetupIncoming.class, intent).setup().get();
        assertEquals("old-password", ((EditText) incoming.findViewById(R.id.account_password)).getText().toString());
        String oldUri = account.getStoreUri();

        ((EditText) incoming.findViewById(R.id.account_password)).setText("still-wrong");
        assertEquals(Activity.RESULT_CANCELED, runCheck(incoming));
        assertEquals(oldUri, account.getStoreUri());
        assertFalse(incoming.isFinishing());

        ((EditText) incoming.findViewById(R.id.account_password)).setText(PASSWORD);
        assertEquals(Activity.RESULT_OK, runCheck(incoming));
        assertTrue(incoming.isFinishing());
        assertEquals(PASSWORD, StoreCapabilities.decodeStoreUri(reloaded(account).getStoreUri()).password);
    }

    private static boolean failureShown() {
        return ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing();
    }

    /** Presses save on a server editor, runs the check it starts and hands the result back. */
    private static int runCheck(Activity editor) throws Exception {
        ((EmailBaseActivity) editor).getRightButton().performClick();
        ShadowActivity.IntentForResult check = shadowOf(editor).getNextStartedActivityForResult();
        final AccountSetupCheckSettings checking =
                Robolectric.buildActivity(AccountSetupCheckSettings.class, check.intent).setup().get();
        waitFor(() -> checking.isFinishing() || failureShown());
        if (!checking.isFinishing()) {
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        int result = shadowOf(checking).getResultCode();
        shadowOf(editor).receiveResult(check.intent, result, null);
        return result;
    }

    @Test
    public void sendingSectionOpensTheSenderAndOutgoingServerEditors() throws Exception {
        Account account = savedAccount("mail", ServerType.IMAP, 143, PASSWORD);
        AccountSettings settings = openSettings(account);
        PreferenceFragment sending = section(settings, 5);
        ((CheckBoxPreference) sending.findPreference("always_show_cc_bcc")).setChecked(true);

        click(sending, "outgoing");
        Intent outgoing = shadowOf(settings).getNextStartedActivity();
        assertEquals(AccountSetupOutgoing.class.getName(), outgoing.getComponent().getClassName());
        AccountSetupOutgoing server = Robolectric.buildActivity(AccountSetupOutgoing.class, outgoing).setup().get();
        assertEquals("25", ((EditText) server.findViewById(R.id.account_server_port)).getText().toString());

        click(sending, "composition");
        Intent composition = shadowOf(settings).getNextStartedActivity();
        AccountSetupComposition sender = Robolectric.buildActivity(AccountSetupComposition.class, composition).setup().get();
        ((EditText) sender.findViewById(R.id.account_name)).setText("王五");
        ((EditText) sender.findViewById(R.id.account_email)).setText("wang.wu@brinevio.example");
        sender.getRightButton().performClick();
        assertTrue(sender.isFinishing());

        leave(settings);
        Account saved = reloaded(account);
        assertTrue(saved.isAlwaysShowCcBcc());
        assertEquals("王五", saved.getName());
        assertEquals("wang.wu@brinevio.example", saved.getEmail());
    }
}
