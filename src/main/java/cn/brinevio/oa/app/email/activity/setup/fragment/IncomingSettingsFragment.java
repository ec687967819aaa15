/*
 * Shows and edits the account's incoming mail options: how many messages to display, the
 * auto-download size, syncing remote deletions, delete policy and expunge policy, plus a row that
 * opens the full incoming server setup. loadPrefs first asks the account's store which features it
 * supports, then uses those flags to prune choices. The mark-as-read delete policy is dropped and
 * the expunge row removed when the store lacks them. saveSettings, called from onPause, parses the
 * selected values back into the account and skips the expunge policy when it is unsupported.
 */
package cn.brinevio.oa.app.email.activity.setup.fragment;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.Log;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.email.Account;
import cn.brinevio.oa.app.email.Preferences;
import cn.brinevio.oa.app.email.activity.setup.AccountSetupIncoming;
import cn.brinevio.oa.app.email.mail.StoreCapabilities;

public class IncomingSettingsFragment extends BaseAccountFragment {

    /**
     * Set to true when the incoming server row is clicked.
     */
    private boolean incomingRequested = false;

    private ListPreference displayCountPref;
    private ListPreference autoDownloadSizePref;
    private CheckBoxPreference syncDeletionsPref;
    private ListPreference deletePolicyPref;
    private ListPreference expungePolicyPref;


    /**
     * Puts the account UUID under "account", the key getAccountName reads.
     */
    public static IncomingSettingsFragment newInstance(String accountUuid) {
        IncomingSettingsFragment fragment = new IncomingSettingsFragment();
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

        addPreferencesFromResource(R.xml.incoming_prefs_fragment_pref);
        applyLayoutRecursively(getPreferenceScreen());

        // loadPrefs must run after the XML is inflated, since every findPreference in it depends
        // on that.
        loadPrefs();
    }

    private void loadPrefs() {
        try {
            // If the store lookup throws, the flags keep their false defaults. The mark-as-read
            // delete option is then removed and the expunge row hidden, as if the store lacked
            // both.
            StoreCapabilities caps = account.getStoreCapabilities();
            supportsSearch = caps.supportsSearch();
            supportsFlags = caps.supportsFlags();
            supportsExpunge = caps.supportsExpunge();
            supportsMarkAsRead = caps.supportsMarkAsRead();
        } catch (Exception e) {
            Log.e("yjt_mail", "Could not get remote store", e);
        }

        displayCountPref = (ListPreference) findPreference("account_display_count");
        // ListPreference matches by string, so the integer count is turned into a string to select
        // its entry. getEntry then gives the human-readable label for the summary.
        displayCountPref.setValue(String.valueOf(account.getDisplayCount()));
        displayCountPref.setSummary(displayCountPref.getEntry());
        // Maps the new value to its index to show the matching label. Returning false stops the
        // framework from applying the value, so setValue here is what records the choice. The
        // other list listeners below follow the same pattern.
        displayCountPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                final String summary = newValue.toString();
                int index = displayCountPref.findIndexOfValue(summary);
                displayCountPref.setSummary(displayCountPref.getEntries()[index]);
                displayCountPref.setValue(summary);
                return false;
            }
        });

        autoDownloadSizePref = (ListPreference) findPreference("account_autodownload_size");
        autoDownloadSizePref.setValue(String.valueOf(account.getAutoDownloadSize()));
        autoDownloadSizePref.setSummary(autoDownloadSizePref.getEntry());
        autoDownloadSizePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                final String summary = newValue.toString();
                int index = autoDownloadSizePref.findIndexOfValue(summary);
                autoDownloadSizePref.setSummary(autoDownloadSizePref.getEntries()[index]);
                autoDownloadSizePref.setValue(summary);
                return false;
            }
        });

        //Enter the edit settings set page
        Preference incomingSettingsPreference = findPreference("incoming");
        // Returning true marks the click as handled.
        incomingSettingsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                incomingRequested = true;
                openIncomingSettings();
                return true;
            }
        });

        syncDeletionsPref = (CheckBoxPreference) findPreference("account_sync_remote_deletetions");
        syncDeletionsPref.setChecked(account.isSyncDeletions());

        deletePolicyPref = (ListPreference) findPreference("delete_policy");
        // Pruning runs before the current policy is selected, so the selection and summary are
        // looked up in the reduced list.
        if (!supportsMarkAsRead) {
            removeEntry(deletePolicyPref, Account.DeletePolicy.MARK_AS_READ.getValue());
        }
        deletePolicyPref.setValue(account.getDeletePolicy().getValue());
        deletePolicyPref.setSummary(deletePolicyPref.getEntry());
        deletePolicyPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                final String summary = newValue.toString();
                int index = deletePolicyPref.findIndexOfValue(summary);
                deletePolicyPref.setSummary(deletePolicyPref.getEntries()[index]);
                deletePolicyPref.setValue(summary);
                return false;
            }
        });

        expungePolicyPref = (ListPreference) findPreference("expunge_policy");
        // When expunge is unsupported, the row is removed from the "incoming_prefs" screen instead
        // of being seeded, and no listener is attached.
        if (supportsExpunge) {
            expungePolicyPref.setValue(account.getExpungePolicy());
            expungePolicyPref.setSummary(expungePolicyPref.getEntry());
            expungePolicyPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    final String summary = newValue.toString();
                    int index = expungePolicyPref.findIndexOfValue(summary);
                    expungePolicyPref.setSummary(expungePolicyPref.getEntries()[index]);
                    expungePolicyPref.setValue(summary);
                    return false;
                }
            });
        } else {
            PreferenceScreen incomingPrefs = (PreferenceScreen) findPreference("incoming_prefs");
            incomingPrefs.removePreference(expungePolicyPref);
        }
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        // The values are the strings seeded in loadPrefs or set by the listeners. parseInt expects
        // each list's entry values to be integer strings.
        account.setDisplayCount(Integer.parseInt(displayCountPref.getValue()));
        account.setAutoDownloadSize(Integer.parseInt(autoDownloadSizePref.getValue()));
        account.setSyncDeletions(syncDeletionsPref.isChecked());
        // The delete policy is held as an integer string and turned back into the enum through
        // fromInt.
        account.setDeletePolicy(Account.DeletePolicy.fromInt(Integer.parseInt(deletePolicyPref.getValue())));
        // Mirrors the pruning in loadPrefs: without expunge support, the hidden preference's value
        // is not written to the account.
        if (supportsExpunge) {
            account.setExpungePolicy(expungePolicyPref.getValue());
        }
    }

    private void openIncomingSettings() {
        AccountSetupIncoming.start(getActivity(), account);
    }

    // Drops the entry with the given value from the list
    private void removeEntry(ListPreference listPreference, String entryValue) {
        CharSequence[] entryValues = listPreference.getEntryValues();
        CharSequence[] entries = listPreference.getEntries();

        CharSequence[] newEntryValues = new CharSequence[entryValues.length - 1];
        CharSequence[] newEntries = new CharSequence[entryValues.length - 1];

        int count = 0;
        for (int i = 0; i < entryValues.length; i++) {
            CharSequence e = entryValues[i];
            if (!e.equals(entryValue)) {
                newEntryValues[count] = entryValues[i];
                newEntries[count++] = entries[i];
            }
        }
        // Values and labels are replaced together, so indices in both arrays still correspond.
        listPreference.setEntryValues(newEntryValues);
        listPreference.setEntries(newEntries);
    }
}
