package cn.brinevio.oa.app;

import android.content.Intent;

/**
 * Lets the contacts tests (another package) log in the way StartTest does.
 */
public final class ContactsSession {

    private ContactsSession() {
    }

    public static Intent logIn(String phone, String password) throws Exception {
        return StartTest.logIn(phone, password);
    }
}
