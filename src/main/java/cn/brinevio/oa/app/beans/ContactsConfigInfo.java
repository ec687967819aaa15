/*
 * Carries the contact-list display settings: custom user item definitions, phone numbers to hide,
 * ids of departments to hide, and onlyTreeVisible, an int flag. The class has only getters and
 * setters, so any list stays null until it is set.
 */
package cn.brinevio.oa.app.beans;

import java.util.List;

public class ContactsConfigInfo {
    private List<UserItemInfo> itemInfos;
    private List<String> hidePhones;
    private List<Long> hideDeptIds;  //隐藏的部门的id
    private int onlyTreeVisible;

    public int getOnlyTreeVisible() {
        return onlyTreeVisible;
    }

    public void setOnlyTreeVisible(int onlyTreeVisible) {
        this.onlyTreeVisible = onlyTreeVisible;
    }

    public List<UserItemInfo> getItemInfos() {
        return itemInfos;
    }

    public void setItemInfos(List<UserItemInfo> itemInfos) {
        this.itemInfos = itemInfos;
    }

    public List<String> getHidePhones() {
        return hidePhones;
    }

    public void setHidePhones(List<String> hidePhones) {
        this.hidePhones = hidePhones;
    }

    public List<Long> getHideDeptIds() {
        return hideDeptIds;
    }

    public void setHideDeptIds(List<Long> hideDeptIds) {
        this.hideDeptIds = hideDeptIds;
    }
}
