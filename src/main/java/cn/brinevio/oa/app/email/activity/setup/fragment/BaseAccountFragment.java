/*
 * Shared base for the account settings fragments: it holds the loaded account and Preferences
 * objects, gives each preference row a common layout, and writes the settings back on pause.
 * Subclasses set account and preferences in onCreate, because onPause calls their saveSettings and
 * then saves the account using both fields.
 */
package cn.brinevio.oa.app.email.activity.setup.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.email.Account;
import cn.brinevio.oa.app.email.Preferences;

/**
 * Base Settings fragment update the preferences
 */
public class BaseAccountFragment extends PreferenceFragment {

    /**
     * Set by subclasses in onCreate; null until then.
     */
    protected Account account;
    protected Preferences preferences;
    /**
     * Capability flags default to false and stay false unless a subclass reads them from the
     * store.
     */
    protected boolean supportsSearch = false;
    protected boolean supportsFlags = false;
    protected boolean supportsExpunge = false;
    protected boolean supportsMarkAsRead = false;

    /**
     * Reads the UUID that each subclass's newInstance put in the arguments bundle.
     */
    protected String getAccountName() {
        return getArguments().getString("account");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_setting_pref, container, false);
        ((LinearLayout) view.findViewById(R.id.section)).setBackgroundColor(Color.rgb(242, 246, 252));
        return view;
    }

    // Subclasses write their preference values back to the account here
    protected void saveSettings() {
    }

    @Override
    public void onPause() {
        // Order matters: saveSettings copies widget values into the account first, so the save
        // that follows persists them. In the reverse order, the edits from this pause would not be
        // saved.
        saveSettings();
        saveAccount();
        super.onPause();
    }

    private void saveAccount() {
        account.save(preferences);
    }

    /**
     * Walks the preference tree depth first. A PreferenceScreen gets the row layout and every
     * child is visited; any other preference just gets the layout itself.
     */
    protected void applyLayoutRecursively(Preference preference) {
        if (preference instanceof PreferenceScreen) {
            PreferenceScreen screen = (PreferenceScreen) preference;
            screen.setLayoutResource(R.layout.preference);
            int n = screen.getPreferenceCount();
            for (int i = 0; i < n; i++) {
                applyLayoutRecursively(screen.getPreference(i));
            }
        } else {
            preference.setLayoutResource(R.layout.preference);
        }
    }

}
