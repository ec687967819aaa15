package cn.brinevio.oa.app.contactlist.data;

import cn.brinevio.oa.app.beans.ContactInfo;
import cn.brinevio.oa.app.beans.GroupInfo;

/**
 * 群组列表的一行：群组、其成员联系人和是否选中
 */
public class ContactlistGroupInfo {
    private final GroupInfo group;
    private ContactInfo[] contacts;
    private boolean selected;

    public ContactlistGroupInfo(GroupInfo group) {
        this.group = group;
    }

    public GroupInfo getGroup() {
        return group;
    }

    public ContactInfo[] getContacts() {
        return contacts;
    }

    public void setContacts(ContactInfo[] contacts) {
        this.contacts = contacts;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
