/*
 * Shows the user's contacts grouped under letter sections with a side index, and lets rows be
 * checked so the chosen contacts can be returned as an activity result. Contacts come from
 * ContactManager and are converted to ContactInfo. They are then wrapped as entries, given a
 * section key, joined by one header entry per key, sorted and indexed. The finished list replaces
 * contacts on the UI thread and is handed to the adapter. The index bar jumps to a header through
 * sectionPositions, and pull-to-refresh reruns the same load, with the refreshing flag deciding
 * whether the indicator must be stopped.
 */
package cn.brinevio.oa.app.paperscenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.BaseFragment;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.ContactInfo;
import cn.brinevio.oa.app.beans.ContactInfoV2;
import cn.brinevio.oa.app.choose.task.BackgroundTask;
import cn.brinevio.oa.app.contactlist.adapter.ContactAdapter;
import cn.brinevio.oa.app.contactlist.cache.ContactManager;
import cn.brinevio.oa.app.contactlist.data.ContactEntry;
import cn.brinevio.oa.app.contactlist.pinyin.ContactActions;
import cn.brinevio.oa.app.contactlist.view.IndexView;
import cn.brinevio.oa.app.utils.ErrorUtils;
import cn.brinevio.oa.app.utils.ToastUtils;
import cn.brinevio.oa.app.widget.listview.OnRefreshListener;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

import io.teldalio.common.http.InvocationError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 文件管 联系人
 * 
 */
public class ContactListFragment extends BaseFragment implements IndexView.OnIndexChangedListener {

    /**
     * Labels of the side index: "#" collects registered contacts whose initial is not a letter and
     * "*" collects unregistered ones, matching the keys set in assignSectionKeys.
     */
    private static final String[] indexLabels = { "#", "A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z", "*"};
    private View rootView;
    private PullToRefreshListView listView;
    private ContactAdapter adapter;
    private IndexView indexView;
    private TextView indexShowText;
    /**
     * Header and contact entries in display order; a position in the list view minus its header
     * views indexes this list.
     */
    private List<ContactEntry> contacts = new ArrayList<ContactEntry>();
    /**
     * Passed unchanged to ContactAdapter when it is created.
     */
    private int mode = 1;
    /**
     * Sorted set of the section keys found in the latest load; appendSectionHeaders adds one
     * header entry per key.
     */
    private Set<String> sectionKeys = new TreeSet<String>();
    /**
     * Maps each section key to the position of its header entry in contacts, for the index bar to
     * scroll to.
     */
    private HashMap<String, Integer> sectionPositions = new HashMap<String, Integer>();
    /**
     * True only while a pull-to-refresh load is running, so the first load never calls
     * stopRefreshing.
     */
    private boolean refreshing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so a later onCreateView does not reinflate the
        // layout or reload the list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.file_contactlist_contact, null);
            initViews(rootView);
        }
        return rootView;
    }

    private void initViews(View view) {
        indexShowText = (TextView) view.findViewById(R.id.contact_index_show_text);
        indexView = (IndexView) view.findViewById(R.id.contact_index_layout);
        indexView.setIndexData(indexLabels, this);
        indexView.setIndexShowTextView(indexShowText);
        listView = (PullToRefreshListView) view.findViewById(R.id.contact_all_listView);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// List positions count header views such as the refresh header, so these are
            	// subtracted before indexing contacts.
            	int headers=listView.getHeaderViewsCount();
            	ContactEntry entry=contacts.get(position-headers);
            	((CheckBox) view.findViewById(R.id.item_check)).setChecked(!entry.isChecked());
            }
        });
        listView.setLoadMoreEnabled(false);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                loadContacts();
            }
        });
        // refreshAdapter runs right after the load is started; the first time, the list has no
        // adapter, so it creates the ContactAdapter that processContacts later fills through
        // setData.
        loadContacts();
        refreshAdapter();
    }

    private void loadContacts() {
        ContactManager manager = ContactManager.getInstance();
        manager.loadContactsFiltered(new ContactManager.DataCallback() {
            @SuppressWarnings("unchecked")
			@Override
            public void onSuccess(Object obj) {
                handleContacts((List<ContactInfoV2>) obj);
            }

            // A null or empty result gives an empty list, which processContacts treats as nothing
            // to show.
            public void handleContacts(List<ContactInfoV2> listV2) {
                //将userCencer的contactInfoV2对象转化为自己的contactInfo对象
                List<ContactInfo> resultList = new ArrayList<ContactInfo>();
                if (listV2 != null && listV2.size() != 0) {
                    for (ContactInfoV2 info : listV2) {
                        ContactInfo contactInfo = info.changeToContactInfo();
                        resultList.add(contactInfo);
                    }
                }
                processContacts(resultList);

            }

            @Override
            public void onFailure(InvocationError error) {
                // On failure the list on screen is kept and only the refresh is ended.
                ToastUtils.showToast(ErrorUtils.getErrorMessage(error.getErrorType()));
                endRefresh();
            }
        }, true, false, null, true);
    }

    private void processContacts(final List<ContactInfo> contactInfos) {

        // Grouping and sorting happen inside BackgroundTask.onLoaded, while every change to
        // contacts and the adapter is posted through runOnUiThread.
        new BackgroundTask() {

            @Override
            public void onLoaded() {
                if (contactInfos != null && contactInfos.size() > 0) {
                    // Order matters: keys must be set before headers are built from sectionKeys,
                    // and header positions are read only after sorting. With keys {"#", "A", "*"}
                    // the sorted list is the # header and its contacts, the A header and its
                    // contacts, then the * header and the unregistered contacts.
                    final List<ContactEntry> list1 = wrapContacts(contactInfos);
                    assignSectionKeys(list1);
                    final List<ContactEntry> list2 = appendSectionHeaders(list1);
                    sortContacts(list2);
                    buildSectionIndex(list2);
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            endRefresh();
                            contacts.clear();
                            contacts.addAll(list2);
                            adapter.setData(contacts);
                            refreshAdapter();
                        }
                    });
                } else {
                    // An empty result leaves the previous list on screen and only ends the
                    // refresh.
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            endRefresh();
                        }
                    });
                }
            }

        }.load();

    }

    private void buildSectionIndex(List<ContactEntry> list) {
        for (int i = 0; i < list.size(); i++) {
            ContactEntry entry = list.get(i);
            // View type 0 marks a header entry, whose name is its section key.
            if (entry.getViewType() == 0) {
                sectionPositions.put(entry.getContactInfo().getName(), i);
            }
        }
    }

    private void sortContacts(List<ContactEntry> list) {
        Collections.sort(list, new Comparator<ContactEntry>() {

            @Override
            public int compare(ContactEntry o1, ContactEntry o2) {
                // o2 is compared to o1 so that registered entries (true) come before unregistered
                // ones.
                Boolean mIsAdded = o2.getContactInfo().isRegister();//注册排前面
                Boolean tIsAdded = o1.getContactInfo().isRegister();//注册排前面
                int result = mIsAdded.compareTo(tIsAdded);
                if (result == 0) {
                    // Ties are broken by section key, then headers (view type 0) before contacts
                    // (1), then by pinyin, then by name.
                    result = o1.getIndex().compareTo(o2.getIndex());
                    if (result == 0) {
                        result = o1.getViewType() - o2.getViewType();
                        if (result == 0) {
                            result = o1.getNamePinYin().compareTo(o2.getNamePinYin());
                            if (result == 0) {
                                String str1 = o1.getContactInfo().getName();
                                String str2 = o2.getContactInfo().getName();
                                result = getCompareValue(str1, str2);
                            }
                        }
                    }
                }

                return result;
            }

            // Null or empty names sort before non-empty ones, and two empty names are equal.
            private int getCompareValue(String str1, String str2) {
                int result = 0;
                if (TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2)) {
                    result = 0;
                } else if (TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2)) {
                    result = -1;
                } else if (!TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2)) {
                    result = 1;
                } else {
                    result = str1.compareTo(str2);
                }
                return result;
            }

        });
    }

    private List<ContactEntry> wrapContacts(List<ContactInfo> contacts) {
        final List<ContactEntry> list = new ArrayList<ContactEntry>();
        for (ContactInfo contact : contacts) {
            // View type 1 marks a real contact row.
            ContactEntry entry = new ContactEntry(contact, 1);
            list.add(entry);
        }
        return list;
    }

    private void assignSectionKeys(List<ContactEntry> contactList) {
        sectionKeys.clear();

        for (ContactEntry contactEntry : contactList) {
            if (contactEntry.getContactInfo().isRegister()) {
                // A registered contact whose initial is a letter gets that letter as its key; an
                // empty or non-letter initial gives "#". Every unregistered contact goes to "*".
                String key = ContactActions.getInitial(contactEntry.getContactInfo().getName());
                if(TextUtils.isEmpty(key)){
                	sectionKeys.add("#");
                    contactEntry.setIndex("#");
                }else {
               	 if(ContactActions.isLetter(key.toCharArray()[0])){
                        sectionKeys.add(key);
                        contactEntry.setIndex(key);
               	 }else {
                       sectionKeys.add("#");
                       contactEntry.setIndex("#");
				}
                }
                
            } else {
                sectionKeys.add("*");
                contactEntry.setIndex("*");
            }
        }
    }

    private List<ContactEntry> appendSectionHeaders(List<ContactEntry> contacts) {
        List<ContactEntry> list = new ArrayList<ContactEntry>();
        list.addAll(contacts);
        for (String name : sectionKeys) {
            ContactInfo info = new ContactInfo();
            info.setUserId(-1L);
            // Each header carries the same register flag as its contacts, so the "*" header sorts
            // among the unregistered entries and the others among the registered ones; userId is
            // set to -1.
            info.setRegister(!name.equals("*"));
            info.setName(name);
            ContactEntry entry = new ContactEntry(info, 0);
            entry.setIndex(name);
            list.add(entry);
        }
        return list;
    }

    /** Stops the pull-to-refresh indicator if a refresh is running, and ends it. */
    private void endRefresh() {
        if (refreshing)
            listView.stopRefreshing();
        refreshing = false;
    }

    private void refreshAdapter() {
        // The first call attaches the adapter, creating it once; later calls only notify it that
        // the data changed.
        boolean adapterNull = listView.getAdapter() == null;
        if (adapterNull) {
            if (adapter == null) {
                adapter = new ContactAdapter(getActivity(), true, mode);
            }
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
    
    //返回选中的联系人
    void returnSelectedContacts() {
        // The list goes under "contact_list_result", the key both permission screens read in
        // onActivityResult; this method does not finish the activity.
        Intent data = new Intent();
        data.putParcelableArrayListExtra("contact_list_result", (ArrayList) adapter.getSelectedContacts());
        getActivity().setResult(Activity.RESULT_OK, data);
    }

	/** Not a main-screen tab: no title bar button of its own. */
	public boolean onTitleRightButtonClick() {
		return false;
	}

	/**
	 * Left empty, so the given view is not changed.
	 */
	public void setupTitleRightButton(ImageView view) {
	}

	@Override
	public void onIndexImageChanged(ImageView view) {
		
	}

	@Override
	public void onIndexSelected(int index, String value) {
		// A label with no header in the current list, such as a letter with no contacts, leaves
		// the scroll position unchanged.
		scrollToSection(value);
	}

	@Override
	public boolean isFilterEnabled() {
		return false;
	}
	
	private void scrollToSection(String value) {
		int headerCount = listView.getHeaderViewsCount();
		if (sectionPositions.containsKey(value)) {
			// Header views are added because sectionPositions holds positions in contacts, not in
			// the list view.
			int position = sectionPositions.get(value) + headerCount;
			listView.setSelectionFromTop(position, 0);
		}
	}

}
