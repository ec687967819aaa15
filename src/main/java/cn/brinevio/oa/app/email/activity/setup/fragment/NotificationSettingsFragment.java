/*
 * Edits an account's notification switches: whether to notify, whether the notification opens
 * unread messages, and, only below Honeycomb, whether it shows the unread count. On newer
 * platforms the unread-count row is removed and unreadCountPref stays null. saveSettings checks
 * for that null to skip writing the value back.
 */
package cn.brinevio.oa.app.email.activity.setup.fragment;

import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.email.Preferences;

public class NotificationSettingsFragment extends BaseAccountFragment {

    private CheckBoxPreference notifyPref;
    private CheckBoxPreference opensUnreadPref;
    /**
     * Stays null on Honeycomb and above; a non-null value means the row is shown.
     */
    private CheckBoxPreference unreadCountPref;

    public static NotificationSettingsFragment newInstance(String accountUuid) {
        NotificationSettingsFragment fragment = new NotificationSettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("account", accountUuid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = Preferences.getInstance(getActivity().getApplicationContext());
        account = preferences.getAccount(getAccountName());

        addPreferencesFromResource(R.xml.notification_fragment_pref);
        applyLayoutRecursively(getPreferenceScreen());
        notifyPref = (CheckBoxPreference) findPreference("account_notify");
        notifyPref.setChecked(account.isNotifyEnabled());

        opensUnreadPref = (CheckBoxPreference) findPreference("notification_opens_unread");
        opensUnreadPref.setChecked(account.isOpensUnread());

        CheckBoxPreference prefUnreadCount = (CheckBoxPreference) findPreference("notification_unread_count");

        // On Honeycomb or later, the checkbox is taken off the "notifications" screen and never
        // seeded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            PreferenceScreen screen = (PreferenceScreen) findPreference("notifications");
            screen.removePreference(prefUnreadCount);
        } else {
            prefUnreadCount.setChecked(account.isNotifyUnreadCount());
            unreadCountPref = prefUnreadCount;
        }

    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        account.setNotifyEnabled(notifyPref.isChecked());
        account.setNotifyOpensUnread(opensUnreadPref.isChecked());
        // Null here means the row was removed, so the account's stored unread-count setting is
        // left as it was.
        if (unreadCountPref != null) {
            account.setNotifyUnreadCount(unreadCountPref.isChecked());
        }
    }
}
