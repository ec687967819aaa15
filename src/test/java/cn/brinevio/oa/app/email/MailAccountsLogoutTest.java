package cn.brinevio.oa.app.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.brinevio.oa.app.account.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Logging out of the OA app removes the user's mail accounts with their local mail. */
@RunWith(RobolectricTestRunner.class)
public class MailAccountsLogoutTest {

    @Test
    public void logoutRemovesMailAccountsAndTheirLocalMail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Preferences preferences = Preferences.getPreferences(app);
        Account account = preferences.newAccount();
        account.setEmail(MailServers.EMAIL);
        account.save(preferences);
        app.openOrCreateDatabase(account.getUuid() + ".db", 0, null).close();
        File attachments = new File(app.getCacheDir(), "mail");
        attachments.mkdirs();
        assertTrue(new File(attachments, "part1").createNewFile());

        UserSession.logout(app);

        assertTrue(preferences.getAccounts().isEmpty());
        assertEquals("", app.getSharedPreferences("email_accounts", 0).getString("accountUuids", ""));
        assertFalse(app.getDatabasePath(account.getUuid() + ".db").exists());
        assertEquals(0, attachments.listFiles().length);
    }
}
