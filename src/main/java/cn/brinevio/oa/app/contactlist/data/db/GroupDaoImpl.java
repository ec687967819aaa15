/*
 * Persists groups and their membership rows for the session's customer, and loads the groups the
 * session user belongs to, each with its resolved member contacts. Writes run as one transaction
 * per batch. loadGroups issues one query per group and one per member.
 */
package cn.brinevio.oa.app.contactlist.data.db;

import android.content.Context;
import android.text.TextUtils;

import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.beans.ContactInfoV2;
import cn.brinevio.oa.app.beans.GroupBaseInfo;
import cn.brinevio.oa.app.beans.GroupInfoV2;
import cn.brinevio.oa.app.beans.GroupUserSimpleInfo;
import cn.brinevio.oa.app.contactlist.sync.store.GroupDao;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

public class GroupDaoImpl implements GroupDao {
	private String custId;
	/**
	 * The session user's id, which loadGroups uses to keep only groups that contain this user.
	 */
	private long userId;
	
	public GroupDaoImpl(Context context) {
		this.custId = UserSession.getUserInfo(context).getCustId();
		this.userId = UserSession.getUserInfo(context).getId();
		if (TextUtils.isEmpty(this.custId)) {
			this.custId = "-1";
		}
	}
	
	@Override
	public void saveGroups(List<GroupBaseInfo> groups) {
		if (groups == null) return;
		
		ActiveAndroid.beginTransaction();
		try {
			for (GroupBaseInfo item : groups) {
				// As for departments, the customer id must parse as a long or the save fails with
				// NumberFormatException.
				item.setCustId(Long.parseLong(this.custId));
				item.save();
			}
			
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

	@Override
	public void saveGroupUsers(List<GroupUserSimpleInfo> userIds) {
		if (userIds == null) return;
		
		ActiveAndroid.beginTransaction();
		try {
			// Clears the membership rows of this customer's groups only, so the passed list becomes
			// the complete set for them and other customers' memberships stay.
			List<GroupBaseInfo> ownGroups = new Select().from(GroupBaseInfo.class).where("CustId = ?", this.custId).execute();
			for (GroupBaseInfo group : ownGroups) {
				new Delete().from(GroupUserSimpleInfo.class).where("GroupId = ?", group.getGroupId()).execute();
			}
			
			for (GroupUserSimpleInfo item : userIds) {
				item.save();
			}
			
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

	@Override
	public List<GroupInfoV2> loadGroups() {
		List<GroupInfoV2> result = new ArrayList<GroupInfoV2>();
		// Groups come back ordered by UpdateTime, oldest first.
		List<GroupBaseInfo> groupInfos = new Select().from(GroupBaseInfo.class).where("CustId = ?", this.custId).orderBy("UpdateTime ASC").execute();
		
		for (GroupBaseInfo item : groupInfos) {
			List<GroupUserSimpleInfo> userIds = new Select().from(GroupUserSimpleInfo.class).where("GroupId = ?", item.getGroupId()).execute();
			List<ContactInfoV2> contacts = new ArrayList<ContactInfoV2>();
			List<Long> userIdList = new ArrayList<Long>();
			
			for (GroupUserSimpleInfo tmp : userIds) {
				// Members are resolved by user_id and type. Rows without a matching contact are
				// skipped and do not count in the membership check below.
				ContactInfoV2 contact = new Select().from(ContactInfoV2.class).where("user_id = ? And type = ?", tmp.getUserId(), tmp.getType()).executeSingle();
				if (contact != null) {
					contacts.add(contact);
					userIdList.add(contact.getUserId());
				}
			}
			
			// A group is kept only if the session user is among its resolved contacts. For
			// example, members 5 and 9 with userId 9 keep the group. The long is boxed to Long, so
			// contains compares values.
			if (userIdList.contains(this.userId)) {
				GroupInfoV2 group = new GroupInfoV2(item);
				group.setContactList(contacts);
				result.add(group);
			}
		}
		
		return result;
	}
	
	@Override
	public void removeGroups(List<Long> ids) {
		if (ids == null) return;
		
		ActiveAndroid.beginTransaction();
		try {
			// Only the membership rows are deleted; GroupBaseInfo rows remain. A group left with
			// no members is then skipped by loadGroups, because the session user is no longer
			// found among them.
			for (Long id : ids) {
				new Delete().from(GroupUserSimpleInfo.class).where("GroupId = ?", id).execute();
			}
			
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

}
