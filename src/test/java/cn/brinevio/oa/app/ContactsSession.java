package cn.brinevio.oa.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.brinevio.oa.app.personalcenter.LoginActivity;

import org.robolectric.Robolectric;

/**
 * Lets the contacts tests (another package) log in the way StartTest does.
 */
public final class ContactsSession {

    private ContactsSession() {
    }

    public static Intent logIn(String phone, String password) throws Exception {
        return StartTest.logIn(phone, password);
    }

    /** Logs in and chooses the enterprise at that position of the list. */
    public static void logInTo(String phone, String password, int enterprise) throws Exception {
        final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        final ListView list = (ListView) login.findViewById(R.id.login_enterprise_list);
        ServerTestCase.waitFor(() -> list.getAdapter() != null);
        shadowOf(list).performItemClick(enterprise);
        ServerTestCase.waitFor(login::isFinishing);
    }
}
