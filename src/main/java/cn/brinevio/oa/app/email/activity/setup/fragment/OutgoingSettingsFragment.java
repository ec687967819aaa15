/*
 * Presents the account's outgoing options: a cc/bcc checkbox stored in the account and two rows
 * that launch separate activities for composition and outgoing server setup. onCreate seeds the
 * checkbox and wires the click listeners. saveSettings, run from the base onPause, writes the
 * checkbox back before the account is saved.
 */
package cn.brinevio.oa.app.email.activity.setup.fragment;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.email.Preferences;
import cn.brinevio.oa.app.email.activity.setup.AccountSetupComposition;
import cn.brinevio.oa.app.email.activity.setup.AccountSetupOutgoing;

public class OutgoingSettingsFragment extends BaseAccountFragment {

    private CheckBoxPreference alwaysShowCcBccPref;

    /**
     * The UUID goes under the "account" key that getAccountName reads.
     */
    public static OutgoingSettingsFragment newInstance(String accountUuid) {
        OutgoingSettingsFragment fragment = new OutgoingSettingsFragment();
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

        addPreferencesFromResource(R.xml.outgoing_prefs_fragment_pref);
        applyLayoutRecursively(getPreferenceScreen());

        Preference identityScreen = findPreference("composition");
        // Returning true marks the click as consumed, so no further click handling happens.
        identityScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                openCompositionSettings();
                return true;
            }
        });

        alwaysShowCcBccPref = (CheckBoxPreference) findPreference("always_show_cc_bcc");
        // Seeded from the account. It is the only preference saveSettings writes back; the two
        // launcher rows hold no value.
        alwaysShowCcBccPref.setChecked(account.isAlwaysShowCcBcc());

        Preference prefOutgoing = findPreference("outgoing");
        prefOutgoing.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                openOutgoingSettings();
                return true;
            }

        });
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        account.setAlwaysShowCcBcc(alwaysShowCcBccPref.isChecked());
    }

    /**
     * Both launchers pass the current activity and the account to the other screen's static start
     * method.
     */
    private void openCompositionSettings() {
        AccountSetupComposition.start(getActivity(), account);
    }

    private void openOutgoingSettings() {
        AccountSetupOutgoing.start(getActivity(), account);
    }

}
