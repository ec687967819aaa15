package cn.brinevio.oa.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.personalcenter.LoginActivity;
import cn.brinevio.oa.app.utils.AppStateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends ServerTestCase {

    /** Types the credentials, waits for the enterprise list and chooses the first enterprise. */
    public static Intent logIn(String phone, String password) throws Exception {
        final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        final ListView list = (ListView) login.findViewById(R.id.login_enterprise_list);
        waitFor(() -> list.getAdapter() != null);
        shadowOf(list).performItemClick(0);
        waitFor(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void coldStartWithoutSessionOpensLogin() {
        LaunchActivity launch = Robolectric.setupActivity(LaunchActivity.class);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginListsEnterprisesAndSavesTheChosenSession() throws Exception {
        Intent main = logIn("13800000001", "123456");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("示例科技", UserSession.getUserInfo(RuntimeEnvironment.getApplication()).getCustName());
        assertFalse(AppStateUtils.isNotLoggedIn(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStays() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_password)).setText("bad");
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.login_button).performClick();
        assertEquals(login.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedSessionStartsMainAndLogoutReturnsToLogin() throws Exception {
        logIn("13800000002", "654321");
        LaunchActivity launch = Robolectric.setupActivity(LaunchActivity.class);
        assertEquals(MainActivity.class.getName(),
                shadowOf(launch).getNextStartedActivity().getComponent().getClassName());

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_title_left).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppStateUtils.isNotLoggedIn(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void leavingTheEnterpriseClearsTheSessionAndOpensLogin() throws Exception {
        logIn("13800000002", "654321");
        LeaveEnterpriseActivity.launch("您已被移出企业");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LeaveEnterpriseActivity leave = Robolectric.buildActivity(LeaveEnterpriseActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(leave.isFinishing());
        assertTrue(AppStateUtils.isNotLoggedIn(RuntimeEnvironment.getApplication()));
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("account", 0).getString("user_info", null));
    }
}
