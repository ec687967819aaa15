/*
 * Edits the account's picture display policy and whether messages are marked read when viewed. The
 * policy enum travels through the list as its string form: onCreate selects the entry matching the
 * enum's text, and saveSettings turns the selected string back into the enum with valueOf.
 */
package cn.brinevio.oa.app.email.activity.setup.fragment;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.email.Account;
import cn.brinevio.oa.app.email.Preferences;

public class ReadMailSettingsFragment extends BaseAccountFragment {

    private ListPreference showPicturesPref;
    private CheckBoxPreference markReadOnViewPref;

    public static ReadMailSettingsFragment newInstance(String accountUuid) {
        ReadMailSettingsFragment fragment = new ReadMailSettingsFragment();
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

        addPreferencesFromResource(R.xml.read_mail_setting_fragment_pref);
        applyLayoutRecursively(getPreferenceScreen());

        showPicturesPref = (ListPreference) findPreference("show_pictures_enum");
        // Concatenating with "" gives the enum's string form. It must match one of the list's
        // entry values for a selection and summary to appear.
        showPicturesPref.setValue(account.getShowPicturesPolicy() + "");
        showPicturesPref.setSummary(showPicturesPref.getEntry());
        // The summary is switched to the matching label first. Returning false leaves applying the
        // value to the setValue call here.
        showPicturesPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                final String summary = o.toString();
                int index = showPicturesPref.findIndexOfValue(summary);
                showPicturesPref.setSummary(showPicturesPref.getEntries()[index]);
                showPicturesPref.setValue(summary);
                return false;
            }
        });

        markReadOnViewPref = (CheckBoxPreference) findPreference("mark_message_as_read_on_view");
        markReadOnViewPref.setChecked(account.isMarkMessageAsReadOnView());
    }


    @Override
    protected void saveSettings() {
        super.saveSettings();
        // valueOf throws IllegalArgumentException unless the stored value is exactly an enum
        // constant name, so the XML entry values must use those names.
        account.setShowPicturesPolicy(Account.ShowPicturesPolicy.valueOf(showPicturesPref.getValue()));
        account.setMarkMessageAsReadOnView(markReadOnViewPref.isChecked());
    }
}
