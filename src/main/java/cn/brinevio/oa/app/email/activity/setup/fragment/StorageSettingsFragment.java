/*
 * Lets the user choose where the account's local data is stored, from the providers registered in
 * StoreRegistry. The list is built at runtime from the registry's map of provider id to display
 * name, and the account's current id is preselected. The chosen id is written back in
 * saveSettings.
 */
package cn.brinevio.oa.app.email.activity.setup.fragment;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.email.Preferences;
import cn.brinevio.oa.app.email.mail.store.StoreRegistry;

import java.util.Map;

public class StorageSettingsFragment extends BaseAccountFragment {

    private ListPreference storageProviderPref;

    public static StorageSettingsFragment newInstance(String accountUuid) {
        StorageSettingsFragment fragment = new StorageSettingsFragment();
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

        addPreferencesFromResource(R.xml.storge_fragment_pref);
        applyLayoutRecursively(getPreferenceScreen());

        this.storageProviderPref = (ListPreference) findPreference("local_storage_provider");

        // Keys become the stored values and map values become the shown labels. The change
        // listener also uses this map to look up the summary.
        Map<String, String> local_storage_providers = StoreRegistry.getInstance(MainApplication.context).getStores();

        String entryValues[] = new String[local_storage_providers.size()];
        String entries[] = new String[local_storage_providers.size()];

        // One counter indexes both arrays, so the label at each position belongs to the id at the
        // same position, in the map's iteration order.
        int i = 0;
        for (Map.Entry<String, String> entry : local_storage_providers.entrySet()) {

            entryValues[i] = entry.getKey();
            entries[i] = entry.getValue();
            i++;
        }

        storageProviderPref.setEntryValues(entryValues);
        storageProviderPref.setEntries(entries);

        storageProviderPref.setValue(account.getStorageProviderId());
        // The summary comes from the map, not from getEntry. An id missing from the registry gives
        // a null summary.
        storageProviderPref.setSummary(local_storage_providers.get(account.getStorageProviderId()));

        storageProviderPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Returning true lets the framework apply the new id, so this listener only
                // updates the summary, unlike the listeners in the other fragments.
                storageProviderPref.setSummary(local_storage_providers.get(newValue));
                return true;
            }

        });

    }

    @Override
    protected void saveSettings() {

        super.saveSettings();
        // Reads the id the framework stored on change, or the account's original id if the choice
        // was untouched.
        account.setStorageProviderId(storageProviderPref.getValue());

    }

}
