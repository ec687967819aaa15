/*
 * Shows and edits an account's description and whether it is the default account. onCreate loads
 * the account by the UUID passed through newInstance, inflates the preference XML and seeds both
 * widgets from the account. saveSettings, called from the base class's onPause, copies them back
 * before the account is saved.
 */
package cn.brinevio.oa.app.email.activity.setup.fragment;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.email.Preferences;

public class AccountGeneralFragment extends BaseAccountFragment {

    private EditTextPreference descriptionPref;
    private CheckBoxPreference defaultAccountPref;

    /**
     * Stores the UUID under the "account" key, which getAccountName reads back in onCreate.
     */
    public static AccountGeneralFragment newInstance(String accountUuid) {
        AccountGeneralFragment fragment = new AccountGeneralFragment();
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

        addPreferencesFromResource(R.xml.account_setting_fragment_pref);
        applyLayoutRecursively(getPreferenceScreen());
        descriptionPref = (EditTextPreference)findPreference("account_description");
        descriptionPref.setSummary(account.getDescription());
        descriptionPref.setText(account.getDescription());
        // Returning false keeps the framework from applying the new value itself. The listener
        // sets both summary and text, so the summary always shows the entered description.
        descriptionPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                String value = o.toString();
                descriptionPref.setSummary(value);
                descriptionPref.setText(value);
                return false;
            }
        });

        defaultAccountPref = (CheckBoxPreference)findPreference("account_default");
        // The box starts checked only when this account equals the stored default.
        defaultAccountPref.setChecked(account.equals(preferences.getDefaultAccount()));
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        // Only a checked box changes anything; unchecking leaves the current default account as it
        // is.
        if (defaultAccountPref.isChecked()) {
            preferences.setDefaultAccount(account);
        }
        // getText holds the last value the change listener wrote, or the account's original
        // description if it was never edited.
        account.setDescription(descriptionPref.getText());
    }

}
