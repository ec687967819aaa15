package cn.brinevio.oa.app.contactlist.data;

import cn.brinevio.oa.app.beans.ContactInfo;
import cn.brinevio.oa.app.contactlist.pinyin.ContactActions;

/**
 * 联系人列表的一行：视图类型1为联系人，0为字母分组标题；index为所属分组的字母
 */
public class ContactEntry {
    private final ContactInfo contactInfo;
    private final int viewType;
    private boolean checked;
    private String index;
    private String namePinYin;

    public ContactEntry(ContactInfo contactInfo, int viewType) {
        this.contactInfo = contactInfo;
        this.viewType = viewType;
    }

    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getNamePinYin() {
        if (namePinYin == null) {
            namePinYin = ContactActions.toPinyin(contactInfo.getName());
        }
        return namePinYin;
    }
}
