/*
 * Builds the sectioned, letter-indexed contact list used when choosing contacts. toContactItems
 * wraps each contact as a row of view type 1. collectSectionNames then gives every row its section
 * index and returns the sorted section names, and addSectionEntries appends one header row (view
 * type 0) per name. sortContactItems puts each header before its rows, and buildIndexMap maps
 * header names to their final positions. The steps depend on that order: the comparator reads each
 * row's index, and the map is only right after sorting.
 */
package cn.brinevio.oa.app.choose.util;

import android.text.TextUtils;

import cn.brinevio.oa.app.beans.ContactInfo;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.contactlist.data.ContactEntry;
import cn.brinevio.oa.app.contactlist.pinyin.ContactActions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 选择联系人时的公共帮助类
 *
 */
public class ContactHelper {
    /**
     * 将通讯录联系人列表转换成视图列表
     */
    public static List<ContactEntry> toContactItems(List<ContactInfo> list){
        List<ContactEntry> ret = new ArrayList<ContactEntry>();
        for (ContactInfo contactInfo : list) {
            // 视图类型 1：联系人条目
            ContactEntry item = new ContactEntry(contactInfo, 1);
            ret.add(item);
        }
        return ret;
    }

    /**
     * 取得已排序的分枝名称（既姓名首字母）
     * @param list 待处理的列表
     * @return 分枝名称列表
     */
    public static Set<String> collectSectionNames(List<ContactEntry> list) {
        // TreeSet keeps names unique and in String order, so "#" and "*" sort before letters.
        Set<String> sectionName = new TreeSet<String>();
        for (ContactEntry item : list) {		//取得首字母
            ContactInfo name = item.getContactInfo();
            // Unregistered contacts always go to "*" whatever their name; registered ones go to
            // their initial, or to "#" when it is empty or its first char fails
            // ContactActions.isLetter.
            if (name.isRegister()){
                String namePinyin = ContactActions.getInitial(name.getName());
                if (TextUtils.isEmpty(namePinyin)) {
                    sectionName.add("#");
                    item.setIndex("#");
                }
                else if (ContactActions.isLetter(namePinyin.toCharArray()[0])) {	//字符为有效首字母
                    sectionName.add(namePinyin);
                    item.setIndex(namePinyin);
                }
                else {
                    sectionName.add("#");
                    item.setIndex("#");
                }
            }else{
                sectionName.add("*");
                item.setIndex("*");
            }

        }
        return sectionName;
    }
    /**
     * 往联系人入口列表中增加分枝名称元素
     * @param list 源列表
     * @param sectionName 分枝名称列表
     * @return 增加号分枝名称元素的列表
     */
    public static List<ContactEntry> addSectionEntries(List<ContactEntry> list, Set<String> sectionName) {
        List<ContactEntry> ret = new ArrayList<ContactEntry>();
        ret.addAll(list);

        for (String section : sectionName) {
            ContactInfo cinfo = new ContactInfo();
            // A user id of -1 and view type 0 mark a header row; its registered flag mirrors its
            // section, so the sort keeps the "*" header with the unregistered contacts.
            cinfo.setUserId(-1l);    //标识为分枝名称
            cinfo.setRegister(!section.equals("*"));
            cinfo.setName(section);
            // 视图类型 0：分枝名称
            ContactEntry item = new ContactEntry(cinfo, 0);
            item.setIndex(section);
            ret.add(item);
        }

        return ret;
    }

    /**
     * 排序
     */
    public static void sortContactItems(List<ContactEntry> list) {
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                ContactEntry item1 = (ContactEntry) o1;
                ContactEntry item2 = (ContactEntry) o2;
                int result = 0;

                Boolean register1 = new Boolean(item1.getContactInfo().isRegister());
                Boolean register2 = new Boolean(item2.getContactInfo().isRegister());

                // Boolean orders false before true, so comparing 2 against 1 puts registered rows
                // first; e.g. a registered row in "Z" precedes an unregistered row in "*".
                if (result == 0) {
                    // 已注册用户排在前面
                    result = register2.compareTo(register1);
                }

                if (result == 0) {
                    // Indexes must already be set, as collectSectionNames and addSectionEntries
                    // do; this groups rows by section.
                    result = item1.getIndex().compareTo(item2.getIndex());
                }

                if (result == 0) {
                    // Header 0 minus contact 1 gives -1, so within a section the header comes
                    // first.
                    result = item1.getViewType() - item2.getViewType();	//分枝名称排在最前面
                }

                if (result == 0) {
                    result = item1.getNamePinYin().compareTo(item2.getNamePinYin());	//按姓名拼音排列
                }

                // TextUtils.isEmpty treats null names as empty too, so they also sort first.
                if (result == 0) {
                    // 姓名为空的排在前面
                    String name1 = item1.getContactInfo().getName();
                    String name2 = item2.getContactInfo().getName();
                    if (TextUtils.isEmpty(name1) && TextUtils.isEmpty(name2)) {
                        result = 0;
                    } else if (TextUtils.isEmpty(name1) && !TextUtils.isEmpty(name2)) {
                        result = -1;
                    } else if (!TextUtils.isEmpty(name1) && TextUtils.isEmpty(name2)) {
                        result = 1;
                    } else {
                        result = name1.compareTo(name2);
                    }
                }


                return result;
            }
        });
    }

    /**
     * Build a mapping from section name to list item position. Only section separator items (view type 0)
     * are put into the map; contact items are ignored.
     *
     * @param contactList the list of contacts
     * @return the HashMap containing the mapping
     */
    public static HashMap<String, Integer> buildIndexMap(List<ContactEntry> contactList) {
        // Only header rows are mapped, keyed by name; a repeated name would keep its last
        // position.
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        for (int i=0; i<contactList.size(); i++) {
            ContactEntry item = contactList.get(i);
            if (item.getViewType() == 0) {
                ContactInfo contactInfo = item.getContactInfo();
                map.put(contactInfo.getName(), Integer.valueOf(i));
            }
        }
        return map;
    }

    /**
     * 取得选中用户在列表中的位置
     */
    public static int indexOfUser(List<ContactEntry> items, UserSimpleInfo user) {
        // Returns 0 both for a null list and when no row's user id equals the user's id, so 0
        // alone does not prove a match; header rows carry id -1.
        int i = 0;
        if (items != null) {
            for (i = 0; i < items.size(); i++) {
                ContactEntry item = items.get(i);
                ContactInfo info = item.getContactInfo();
                if (info != null) {
                    if (info.getUserId().longValue() == user.getId()) {
                        return i;
                    }
                }
            }
            i = 0;
        }
        return i;
    }

}
