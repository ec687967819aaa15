/*
 * Combines a group's base data with its contact list and converts both into the older GroupInfo
 * model. changeToGroupInfo copies the base fields one by one. It turns each non-null contact into
 * a UserSimpleInfo by way of ContactInfoV2.changeToContactInfo.
 */
package cn.brinevio.oa.app.beans;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoV2 {
    private GroupBaseInfo groupInfo;
    private List<ContactInfoV2> contactList;

    /**
     * The base info passed here must be non-null before changeToGroupInfo runs, because that
     * method dereferences it for every field.
     */
    public GroupInfoV2(GroupBaseInfo groupBaseInfo) {
        this.groupInfo = groupBaseInfo;
    }

    public GroupInfo changeToGroupInfo() {
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setId(this.groupInfo.getGroupId());
        groupInfo.setHxGroupId(this.groupInfo.getHXGroupId());
        groupInfo.setAvatar(this.groupInfo.getAvatar());
        groupInfo.setName(this.groupInfo.getName());
        groupInfo.setCreateTime(this.groupInfo.getCreateTime());
        groupInfo.setUpdateTime(this.groupInfo.getUpdateTime());
        groupInfo.setDescription(this.groupInfo.getDescription());
        List<UserSimpleInfo> userSimpleInfos = new ArrayList<UserSimpleInfo>();
        // When contactList is null, setUsers is never called. Null entries are skipped, so three
        // contacts with one null among them yield an array of two users.
        if (contactList != null) {
            for (ContactInfoV2 contactInfo : contactList) {
                if (contactInfo != null) {
                    userSimpleInfos.add(new UserSimpleInfo(contactInfo.changeToContactInfo()));
                }
            }
            groupInfo.setUsers(userSimpleInfos.toArray(new UserSimpleInfo[userSimpleInfos.size()]));
        }
        return groupInfo;
    }

    public GroupBaseInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupBaseInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public List<ContactInfoV2> getContactList() {
        return contactList;
    }

    public void setContactList(List<ContactInfoV2> contactList) {
        this.contactList = contactList;
    }
}
