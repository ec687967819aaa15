/*
 * Shows one mail account's settings as a sectioned list, and swaps the list for a settings
 * fragment when a row is tapped. onCreate reads the account UUID that actionStart passes, fills
 * SettingsAdapter with the three sections from buildSettingsItems, and sets up a custom action bar
 * whose back button goes through goBack, as the system back key does. Only one of the list and the
 * fragment container is visible at a time. Whether a fragment sits in the container decides
 * whether back returns to the list or finishes the activity. The row positions that onItemClick
 * switches on depend on the order and sizes of the sections built here.
 */
package cn.brinevio.oa.app.email.activity.setup;

import android.app.ActionBar;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.email.Account;
import cn.brinevio.oa.app.email.Preferences;
import cn.brinevio.oa.app.email.activity.BaseActivity;
import cn.brinevio.oa.app.email.activity.setup.fragment.AccountGeneralFragment;
import cn.brinevio.oa.app.email.activity.setup.fragment.IncomingSettingsFragment;
import cn.brinevio.oa.app.email.activity.setup.fragment.NotificationSettingsFragment;
import cn.brinevio.oa.app.email.activity.setup.fragment.OutgoingSettingsFragment;
import cn.brinevio.oa.app.email.activity.setup.fragment.ReadMailSettingsFragment;
import cn.brinevio.oa.app.email.activity.setup.fragment.StorageSettingsFragment;
import cn.brinevio.oa.app.widget.SectionListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The activity is its own listener for the action bar back button, list row taps and fragment back
 * stack changes, so all navigation stays in this class.
 */
public class AccountSettings extends BaseActivity implements FragmentManager.OnBackStackChangedListener, OnClickListener, OnItemClickListener
{
    private ListView listView;
    private LinearLayout leftButtonContainer;
    private TextView titleView;
    private FrameLayout fragmentContainer;

    private ActionBar actionBar;
    private FragmentManager fragmentManager;

    private AccountGeneralFragment generalFragment;
    private ReadMailSettingsFragment syncFragment;
    private IncomingSettingsFragment storageFragment;
    private OutgoingSettingsFragment composeFragment;
    private StorageSettingsFragment aboutFragment;
    private NotificationSettingsFragment notificationFragment;
    
    /**
     * Read from the "account" extra in onCreate and handed to every fragment's newInstance, so
     * each settings screen loads the same account.
     */
    private String accountUuid;
    private Account account;

    /**
     * The account is passed only by its UUID under the "account" extra, which is the key onCreate
     * reads back.
     */
    public static void actionStart(Context context, Account account)
    {
	    Intent intent = new Intent(context, AccountSettings.class);
        intent.putExtra("account", account.getUuid());
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        accountUuid = getIntent().getStringExtra("account");
        // The Account is looked up from Preferences by the UUID from the intent, so a missing
        // extra gives a null UUID for this lookup.
        account = Preferences.getInstance(this).getAccount(accountUuid);
        setContentView(R.layout.account_settings_layout);
        fragmentManager = this.getFragmentManager();
        // The manager is stored before any click can arrive, because isFragmentShown, goBack and
        // onItemClick all go through it.
        fragmentManager.addOnBackStackChangedListener(this);

        listView = (ListView)findViewById(R.id.list);
        fragmentContainer = (FrameLayout)findViewById(R.id.fragment_container);
        SettingsAdapter settingsAdapter = new SettingsAdapter(getLayoutInflater());
        listView.setAdapter(settingsAdapter);
        listView.setOnItemClickListener(this);

        // The adapter starts with an empty section list and only gets rows here, after it is
        // attached to the ListView.
        settingsAdapter.setSections(buildSettingsItems());

        // This runs last, and it assigns titleView, which onTitleChanged writes to.
        initActionBar();
    }

    /**
     * Hides the list entirely rather than covering it, so a fragment always gets the whole content
     * area.
     */
    private void showFragmentContainer()
    {
        listView.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);
    }

    private void showSettingsList()
    {
        listView.setVisibility(View.VISIBLE);
        fragmentContainer.setVisibility(View.GONE);
    }

    /**
     * Builds three sections of sizes 1, 3 and 2; every item uses the same icon and has a null
     * subtitle and summary.
     */
    private List<List<SettingItem>> buildSettingsItems()
    {
    
        List<SettingItem> accountItems = new ArrayList<SettingItem>();
        List<SettingItem> writeItems = new ArrayList<SettingItem>();
        List<SettingItem> OtherItems = new ArrayList<SettingItem>();

        // Account  Settings  
        accountItems.add(new SettingItem(this.getString(R.string.account_settings_general_title), R.drawable.ic_menu_preferences, null, null));

        // write  Settings
        writeItems.add(new SettingItem(this.getString(R.string.account_settings_reading_mail), R.drawable.ic_menu_preferences, null, null));
        writeItems.add(new SettingItem(this.getString(R.string.account_settings_sync), R.drawable.ic_menu_preferences, null, null));
        writeItems.add(new SettingItem(this.getString(R.string.account_settings_composition), R.drawable.ic_menu_preferences, null, null));

         // other  Settings
       OtherItems.add(new SettingItem(this.getString(R.string.account_settings_storage_title), R.drawable.ic_menu_preferences, null, null));
        OtherItems.add(new SettingItem(this.getString(R.string.notifications_title), R.drawable.ic_menu_preferences, null, null));
   
        // With one header row before each section, rows become 0 header, 1 general, 2 header, 3 to
        // 5 the write items, 6 header, 7 storage and 8 notifications, which are the positions
        // onItemClick handles.
        List<List<SettingItem>> sections = new ArrayList<List<SettingItem>>();
        sections.add(accountItems);
        sections.add(writeItems);
        sections.add(OtherItems);
        return sections;
    }

    /**
     * A fragment counts as shown whenever anything occupies the container, whatever its type.
     */
    private boolean isFragmentShown()
    {
        return fragmentManager.findFragmentById(R.id.fragment_container) != null;
    }

    private void initActionBar()
    {
        actionBar = getActionBar();
        // Only the custom view is displayed, so the standard title and home icon are replaced by
        // the actionbar_simple layout.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.actionbar_simple);
        View view = actionBar.getCustomView();
        titleView = (TextView)view.findViewById(R.id.actionbar_title);
        leftButtonContainer = (LinearLayout)view.findViewById(R.id.left_button_container);
        ImageView imageView = (ImageView)view.findViewById(R.id.left_button);
        imageView.setImageResource(R.drawable.navigation_back);
        // The whole container is the tap target, not only the arrow image inside it.
        leftButtonContainer.setOnClickListener(this);
    }

    @Override
 	protected void onTitleChanged(CharSequence title, int color)
    {
        // Window title changes go to the custom action bar TextView, because the standard title is
        // hidden by initActionBar.
        titleView.setText(title);
    }

    @Override
 	public void onBackStackChanged()
    {
    }

    /**
     * Back navigation is handled by hand here instead of through the fragment back stack: one
     * level of settings screen above the list, then finish.
     */
    private void goBack()
    {
        if (isFragmentShown())
        {
            // The list is made visible before the removal is committed, so the screen goes back to
            // the list as soon as the fragment is removed.
            showSettingsList();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragmentManager.findFragmentById(R.id.fragment_container));
            transaction.commit();
        } 
		else
		{
            // With no fragment open, back leaves the activity.
            finish();
        }
    }

    /**
     * The only view with this click listener is the action bar back button container, so any click
     * here means back.
     */
    @Override
	public void onClick(View v)
    {
        goBack();
    }

    /**
     * The system back key goes through the same goBack path as the action bar button, so both give
     * the same one-level behaviour.
     */
    @Override
 	public void onBackPressed()
    {
        goBack();
    }

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The container is made visible for every position, before the switch picks a fragment.
        showFragmentContainer();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // positions count the section headers (0, 2 and 6) as list rows
        switch(position)
        {
            case 1:
                generalFragment = generalFragment;
                // A fresh fragment is created on every tap and stored in the field, so nothing
                // from an earlier visit is reused.
                generalFragment = AccountGeneralFragment.newInstance(accountUuid);
                // Any fragment already in the container is removed in the same transaction, so
                // only one settings fragment is there after commit.
                if (isFragmentShown())
                {
                    transaction.remove(fragmentManager.findFragmentById(R.id.fragment_container));
                }
                transaction.add(R.id.fragment_container, generalFragment);
                transaction.commit();
                break;

          	case 3:
                syncFragment = syncFragment;
                // Position 3 is the reading-mail row, the first item of the second section.
                syncFragment = ReadMailSettingsFragment.newInstance(accountUuid);
                if (isFragmentShown())
                {
                    transaction.remove(fragmentManager.findFragmentById(R.id.fragment_container));
                }
                transaction.add(R.id.fragment_container, syncFragment);
                transaction.commit();
                break;

             case 4:
                 storageFragment = storageFragment;
                 // Position 4 is the sync row, the second item of the second section.
                 storageFragment = IncomingSettingsFragment.newInstance(accountUuid);
                 if (isFragmentShown())
                 {
                     transaction.remove(fragmentManager.findFragmentById(R.id.fragment_container));
                 }
                 transaction.add(R.id.fragment_container, storageFragment);
                 transaction.commit();
                 break;

            case 5:
                composeFragment = composeFragment;
                // Position 5 is the composition row, the last item of the second section.
                composeFragment = OutgoingSettingsFragment.newInstance(accountUuid);
                if (isFragmentShown())
                {
                    transaction.remove(fragmentManager.findFragmentById(R.id.fragment_container));
                }
                transaction.replace(R.id.fragment_container, composeFragment);
                transaction.commit();
                break;

            case 7:
                aboutFragment = aboutFragment;
                // Position 7 is the storage row, the first item of the third section.
                aboutFragment = StorageSettingsFragment.newInstance(accountUuid);
                if (isFragmentShown())
                {
                    transaction.remove(fragmentManager.findFragmentById(R.id.fragment_container));
                }
                transaction.replace(R.id.fragment_container, aboutFragment);
                transaction.commit();
                break;

             case 8:
                  notificationFragment = notificationFragment;
                  // Position 8 is the notifications row, the last item in the list.
                  notificationFragment = NotificationSettingsFragment.newInstance(accountUuid);
                  if (isFragmentShown())
                  {
                      transaction.remove(fragmentManager.findFragmentById(R.id.fragment_container));
                  }
                  transaction.add(R.id.fragment_container, notificationFragment);
                  transaction.commit();
                  break;
            // Header rows 0, 2 and 6 and any position above 8 fall through here, and no
            // transaction is committed.
            default:
                break;
        }
    }

    /*
    * list item for buildSettingsItems()
    */
    private class SettingItem
    {
	    private int iconRes;
        private String title;
        private String subtitle;
        private String summary;

        public SettingItem(String title, int iconRes, String subtitle, String summary)
        {
            this.title = title;
            this.iconRes = iconRes;
            this.subtitle = subtitle;
            this.summary = summary;
        }

        public String getTitle()
        {
            return title;
        }
        
        public int getIconRes()
        {
            return iconRes;
        }
    }

    /**
     * Serves the nested lists from buildSettingsItems to SectionListAdapter: each outer entry is a
     * section and each inner entry a row.
     */
    private class SettingsAdapter extends SectionListAdapter
    {
	    LayoutInflater inflater;
        /**
         * An immutable empty default keeps counts at zero and avoids null checks before
         * setSections is called.
         */
        List<List<SettingItem>> sections = Collections.emptyList();

        public SettingsAdapter(LayoutInflater inflater)
        {
            this.inflater = inflater;
        }

        public void setSections(List<List<SettingItem>> sections)
        {
            // The list is stored as given, so later changes to it show up in the adapter.
            this.sections = sections;
        }

        @Override
		public int getSectionCount()
        {
            return sections.size();
        }

        @Override
		public int getItemCountAtSection(int section)
        {
            return sections.get(section).size();
        }

        @Override
		public Object getSection(int section)
        {
            return sections.get(section);
        }

        @Override
		public Object getItem(int section, int position)
        {
            return sections.get(section).get(position);
        }

        @Override
        public View getSectionView(int section, View convertView, ViewGroup parent)
        {
            // Headers are plain coloured spacer views built fresh on every call, with no text and
            // no reuse of convertView.
            android.view.View view = new android.view.View(getApplicationContext());
            view.setBackgroundColor(Color.rgb(242, 246, 252));
            int height = 0;
            // The first section uses the top-spacing height and later sections the middle-spacing
            // height.
            if(section == 0)
            {
                height = view.getResources().getDimensionPixelSize(R.dimen.finder_itemTop_height);
            }
            else
            {
                height = view.getResources().getDimensionPixelSize(R.dimen.finder_itemMid_height);
            }
            // -1 is MATCH_PARENT, so the spacer fills the list width at the chosen height.
            view.setLayoutParams(new android.widget.AbsListView.LayoutParams(-1, height));
            return view;
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent)
        {
            // Row views are inflated only when the list has none to recycle, and every field is
            // reset below, so a recycled row shows no stale data.
            if(convertView == null)
            {
             	convertView = inflater.inflate(R.layout.account_settings_layout_item, null);
            }
            ImageView finderIcon = (ImageView)convertView.findViewById(R.id.finder_icon);
            TextView finderTitle = (TextView)convertView.findViewById(R.id.finder_title);
            ImageView line = (ImageView)convertView.findViewById(R.id.find_line);
            // 8 and 0 are View.GONE and View.VISIBLE: the divider line is hidden on the last row
            // of a section, so for example row 2 of the three-item section has none.
            if(position == getItemCountAtSection(section) - 1)
            {
             	line.setVisibility(8);
            }
            else
            {
             	line.setVisibility(0);
            }
            SettingItem item = (SettingItem)getItem(section, position);
            finderIcon.setImageResource(item.getIconRes());
            finderTitle.setText(item.getTitle());
            return convertView;
        }
    }
}
