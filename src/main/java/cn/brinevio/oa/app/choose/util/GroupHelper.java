/*
 * Converts groups into list rows for choosing, each row holding its members as ContactInfo
 * resolved through the ContactListManager singleton and sorted by ContactActions.sortContacts.
 * sortGroups orders rows by group id ascending.
 */
package cn.brinevio.oa.app.choose.util;

import android.app.Activity;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.beans.ContactInfo;
import cn.brinevio.oa.app.beans.GroupInfo;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.contactlist.data.ContactlistGroupInfo;
import cn.brinevio.oa.app.contactlist.data.ContactListManager;
import cn.brinevio.oa.app.contactlist.pinyin.ContactActions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 群组帮助类
 *
 */
public class GroupHelper {
    public static List<ContactlistGroupInfo> toGroupItems(List<GroupInfo> list, Activity activity){
        List<ContactlistGroupInfo> ret = new ArrayList<ContactlistGroupInfo>();
        for (GroupInfo groupInfo : list) {
            ContactlistGroupInfo item = new ContactlistGroupInfo(groupInfo);
            // Member lookup and sorting run once per group, so cost grows with the total number of
            // members.
            item.setContacts(loadContacts(groupInfo.getUsers(), activity));
            ret.add(item);
        }
        return ret;
    }

    public static ContactInfo[] loadContacts(UserSimpleInfo[] infos, Activity activity) {
        // The manager is fetched with the application context; the activity is passed only to the
        // sort.
        List<ContactInfo> contacts = ContactListManager.getInstance(MainApplication.getAppContext()).getContacts(infos);
        ContactActions.sortContacts(contacts, activity);
        // The array is sized to the list so toArray fills it without allocating another.
        return contacts.toArray(new ContactInfo[contacts.size()]);
    }


    public static void sortGroups(List<ContactlistGroupInfo> items) {
        Collections.sort(items, new Comparator() {
            @Override
            public int compare(Object o, Object t1) {
                ContactlistGroupInfo item1 = (ContactlistGroupInfo)o;
                ContactlistGroupInfo item2 = (ContactlistGroupInfo)t1;

                return compareGroups(item1, item2);
            }

            private int compareGroups(ContactlistGroupInfo item1, ContactlistGroupInfo item2) {
                int result = 0;
                // Comparing boxed Longs avoids the overflow a subtraction of ids could cause; e.g.
                // ids 3 and 7 give -1.
                result = new Long(item1.getGroup().getId()).compareTo(new Long(item2.getGroup().getId()));
                return result;
            }
        });
    }
}
