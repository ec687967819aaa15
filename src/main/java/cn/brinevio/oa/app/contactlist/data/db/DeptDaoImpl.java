/*
 * Stores departments and department membership rows for the session's customer and assembles them
 * into trees of DeptDetailInfo. Most reads start at the root departments (ParentId 0) through
 * queryChildDepts and recurse downward, issuing one query per department and one per member.
 * loadDeptSummaries builds a partial tree that holds only the chosen departments, their ancestors
 * and the full subtrees of the chosen ones. loadDeptContactIds flattens the chosen subtrees into
 * "userId_type" keys. custId is fixed at construction, so a new instance is needed after the
 * session changes.
 */
package cn.brinevio.oa.app.contactlist.data.db;

import android.content.Context;
import android.text.TextUtils;

import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.beans.ContactInfoV2;
import cn.brinevio.oa.app.beans.DeptDetailInfo;
import cn.brinevio.oa.app.beans.DeptDetailUserInfo;
import cn.brinevio.oa.app.beans.DeptInfo;
import cn.brinevio.oa.app.beans.DeptUserSimpleInfo;
import cn.brinevio.oa.app.contactlist.sync.store.DeptDao;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeptDaoImpl implements DeptDao {
	private String custId;
	private long userId;
	
	public DeptDaoImpl(Context context) {
		this.custId = UserSession.getUserInfo(context).getCustId();
		this.userId = UserSession.getUserInfo(context).getId();
		if (TextUtils.isEmpty(this.custId)) {
			this.custId = "-1";
		}
	}
	
	@Override
	public void saveDepts(List<DeptInfo> depts) {
		if (depts == null) return;
		
		ActiveAndroid.beginTransaction();
		try {
			for (DeptInfo item : depts) {
				// The customer id string must parse as a long; the "-1" fallback parses to -1, and
				// a non-numeric id throws NumberFormatException before any save.
				item.setCustId(Long.parseLong(this.custId));
				item.save();
			}
			
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

	@Override
	public void saveDeptUsers(List<DeptUserSimpleInfo> deptUsers) {
		if (deptUsers == null) return;
		
		ActiveAndroid.beginTransaction();
		try {
			// 先清除本企业部门的成员关系，然后重新插入；其他企业的不动
			List<DeptInfo> ownDepts = new Select().from(DeptInfo.class).where("CustId = ?", this.custId).execute();
			for (DeptInfo dept : ownDepts) {
				new Delete().from(DeptUserSimpleInfo.class).where("DeptId = ?", dept.getDeptId()).execute();
			}
			
			// The new rows are saved only after the old memberships are deleted, inside the same
			// transaction, so readers never see a half-replaced set.
			for (DeptUserSimpleInfo item : deptUsers) {
				item.save();
			}
			
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

	/**
	 * 加载部门根节点
	 */
	@Override
	public List<DeptDetailInfo> loadAllDeptDetails() {
		List<DeptInfo> deptInfos = null;
		List<DeptDetailInfo> result = null;
		
		deptInfos = this.queryChildDepts(0);
		
		//递归查询
		result = new ArrayList<DeptDetailInfo>();
		if (deptInfos == null || deptInfos.size() == 0) return result;
		
		for (DeptInfo info : deptInfos) {
			// A fresh empty exclusion list makes buildDeptDetail expand every department fully.
			result.add(this.buildDeptDetail(info, new ArrayList<Long>()));
		}
		
		return result;
	}

	@Override
	public List<DeptDetailInfo> loadDeptDetails(List<Long> excludeDeptIds) {
		List<DeptInfo> deptInfos = this.queryChildDepts(0);
		List<DeptDetailInfo> result = new ArrayList<DeptDetailInfo>();
		
		if (deptInfos == null || deptInfos.size() == 0) return result;
		
		for (DeptInfo info : deptInfos) {
			result.add(this.buildDeptDetail(info, excludeDeptIds));
		}
		
		return result;
	}

	@Override
	public List<ContactInfoV2> loadDeptContacts(List<Long> excludeDeptIds) {
		List<ContactInfoV2> result = new ArrayList<ContactInfoV2>();
		
		//查询根节点
		List<DeptInfo> deptInfos = this.queryChildDepts(0);
		
		//获取无组织用户
		result.addAll(this.getUnassignedContacts());
		
		if (deptInfos != null && deptInfos.size() != 0) {
			for (DeptInfo info : deptInfos) {
				result.addAll(this.collectDeptContacts(info, excludeDeptIds));
			}
		}
		
		//去除重复的好友
		Iterator<ContactInfoV2> iterator = result.iterator();
		List<Long> tmpIds = new ArrayList<Long>();
		
		while (iterator.hasNext()) {
			ContactInfoV2 item = iterator.next();
			if (tmpIds.contains(item.getUserId())) {
				iterator.remove();
			} else {
				tmpIds.add(item.getUserId());
			}
		}
		
		return result;
	}
	
	/**
	 * Walks depth-first: a department's own active contacts come before those of its descendants.
	 * An excluded department prunes its whole subtree. excludeDeptIds must be non-null here,
	 * unlike in buildDeptDetail.
	 */
	private List<ContactInfoV2> collectDeptContacts(DeptInfo deptInfo, List<Long> excludeDeptIds) {
		List<ContactInfoV2> result = new ArrayList<ContactInfoV2>();
		
		if (excludeDeptIds.contains(deptInfo.getDeptId()))
		    return result;
			
		List<ContactInfoV2> contacts = this.getDeptContacts(deptInfo.getDeptId());
		List<DeptInfo> deptInfos = this.queryChildDepts(deptInfo.getDeptId());
		
		if (contacts != null) {
			for (ContactInfoV2 item : contacts) {
				item.setCustomItems(item.items());
			}
			
			result.addAll(contacts);
		}
		
		if (deptInfos == null || deptInfos.size() == 0) return result;
		
		for (DeptInfo info : deptInfos) {
			List<ContactInfoV2> tmpContacts = collectDeptContacts(info, excludeDeptIds);
			if (tmpContacts != null) result.addAll(tmpContacts);
		}
		
		return result;
	}
	
	public List<DeptInfo> queryChildDepts(long parentDeptId) {
		// Restricted to the session's customer and ordered by OrderIndex, so siblings keep their
		// configured order.
		List<DeptInfo> result = new Select().from(DeptInfo.class).where("CustId = ? And ParentId = ?", this.custId, parentDeptId).orderBy("OrderIndex ASC").execute();
		return result;
	}

	/**
	 * An excluded department is returned with only what changeToDetailInfo fills in. Otherwise,
	 * children are built recursively first, then members are set, and an empty list stands in for
	 * null members.
	 */
	public DeptDetailInfo buildDeptDetail(DeptInfo deptInfo, List<Long> excludeDeptIds) {
		DeptDetailInfo result = deptInfo.changeToDetailInfo();
		
		if (excludeDeptIds != null && excludeDeptIds.contains(deptInfo.getDeptId()))
		    return result;
		
		List<DeptDetailInfo> children = new ArrayList<DeptDetailInfo>();
		
		List<DeptDetailUserInfo> deptMembers = this.getDeptMembers(deptInfo.getDeptId());
		List<DeptInfo> deptInfos = this.queryChildDepts(deptInfo.getDeptId());
		
		if (deptInfos != null && deptInfos.size() != 0) {
			for (DeptInfo tmp : deptInfos) {
				children.add(this.buildDeptDetail(tmp, excludeDeptIds));
			}
		}
		
		if (deptMembers != null) result.setMembers(deptMembers);
		else result.setMembers(new ArrayList<DeptDetailUserInfo>());
		result.setChildren(children);
		
		return result;
	}
	
	public List<DeptDetailUserInfo> getDeptMembers(long deptId) {
		List<DeptDetailUserInfo> result = new ArrayList<DeptDetailUserInfo>();
		
		List<DeptUserSimpleInfo> infos = this.queryDeptMembers(deptId);
		
		for (DeptUserSimpleInfo tmp : infos) {
			// The contact is looked up by type and user_id only. Membership rows with no matching
			// contact are dropped. Position and order index come from the membership row, not the
			// contact.
			ContactInfoV2 contactInfo = new Select().from(ContactInfoV2.class).where("type = ? And user_id = ?", tmp.getType(), tmp.getUserId()).orderBy("Namepinyin ASC").executeSingle();
			if (contactInfo != null){
				contactInfo.setCustomItems(contactInfo.items());
				DeptDetailUserInfo deptDetailUserInfo = new DeptDetailUserInfo(contactInfo);
				deptDetailUserInfo.setPosition(tmp.getPosition());
				deptDetailUserInfo.setOrderIndex(tmp.getOrderIndex());
				result.add(deptDetailUserInfo);
			}
		}
		
		return result;
	}
	
	public List<ContactInfoV2> getDeptContacts(long deptId) {
		List<ContactInfoV2> result = new ArrayList<ContactInfoV2>();
		
		List<DeptUserSimpleInfo> infos = this.queryDeptMembers(deptId);
		
		for (DeptUserSimpleInfo tmp : infos) {
			// Same lookup as getDeptMembers, but restricted to active contacts, and it returns raw
			// contacts instead of DeptDetailUserInfo.
			ContactInfoV2 contactInfo = new Select().from(ContactInfoV2.class).where("type = ? And user_id = ? And Actived = ?", tmp.getType(), tmp.getUserId(), 1).orderBy("Namepinyin ASC").executeSingle();
			if (contactInfo != null){
				contactInfo.setCustomItems(contactInfo.items());
				result.add(contactInfo);
			}
		}
		
		return result;
	}
	

	public List<DeptUserSimpleInfo> queryDeptMembers(Long deptId) {
		return new Select().from(DeptUserSimpleInfo.class).where("DeptId = ?", deptId).orderBy("OrderIndex ASC").execute();
	}
	
	@Override
	public List<DeptUserSimpleInfo> loadDeptAdmins() {
		// Matches admin membership rows for every department, with no CustId condition.
		return new Select().from(DeptUserSimpleInfo.class).where("DeptAdmin = ?", true).execute();
	}

	@Override
	public void removeDepts(List<Long> deptIds) {
		if (deptIds == null) return;
		
		ActiveAndroid.beginTransaction();
		try {
			for (Long id : deptIds) {
				// The department's membership rows are deleted before the department row itself,
				// and every id in the list shares one transaction.
				new Delete().from(DeptUserSimpleInfo.class).where("DeptId = ?", id).execute();
				new Delete().from(DeptInfo.class).where("DeptInfo_id = ?", id).execute();
			}
			
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

	@Override
	public List<DeptDetailInfo> loadDeptSummaries(List<Long> deptIds) {
		return this.buildDeptTree(deptIds);
	}

	/**
	 * An id of 0 returns the single marker "all_contact" at once and discards anything gathered so
	 * far. Each other found department adds itself and all of its descendants. Members are keyed
	 * as userId_type, so user 12 with type 1 gives "12_1", and a repeated key is added only once.
	 */
	@Override
	public List<String> loadDeptContactIds(List<Long> deptIds) {
		List<DeptInfo> rootDeptInfos = new ArrayList<DeptInfo>();
		List<String> contactIds = new ArrayList<String>();
		
		for (Long id : deptIds) {
			if (id == 0) {
				contactIds.clear();
				contactIds.add("all_contact");
				return contactIds;
			} else {
				DeptInfo deptInfo = new Select().from(DeptInfo.class).where("DeptInfo_id = ?", id).executeSingle();
				if (deptInfo == null) {
					continue;
				} else {
					List<DeptInfo> descendentyDeptInfos = this.getSubDepts(deptInfo);
					rootDeptInfos.add(deptInfo);
					rootDeptInfos.addAll(descendentyDeptInfos);
				}
			}
		}
		
		for (DeptInfo deptInfo : rootDeptInfos) {
			List<DeptUserSimpleInfo> members = this.queryDeptMembers(deptInfo.getDeptId());
			if (members == null || members.size() == 0) continue;
			
			for (DeptUserSimpleInfo simpleInfo : members) {
				if (!contactIds.contains(simpleInfo.getUserId() + "_" + simpleInfo.getType())) {
					contactIds.add(simpleInfo.getUserId() + "_" + simpleInfo.getType());
				}
			}
		}
		
		return contactIds;
	}
	
	/**
	 * 构建部门树型结构
	 */
	private List<DeptDetailInfo> buildDeptTree(List<Long> deptIds) {
		List<DeptInfo> allDeptInfos = new ArrayList<DeptInfo>();
		List<DeptInfo> depts = new ArrayList<DeptInfo>();
		List<DeptInfo> rootDept = new ArrayList<DeptInfo>();
		List<DeptDetailInfo> result = new ArrayList<DeptDetailInfo>();
		List<Long> tempIds = new ArrayList<Long>();
		
		// If the selection contains 0, it is replaced by every root department of this customer.
		// The first 0 found ends the scan.
		for (Long id : deptIds) {
			if (id == 0L) {
				List<DeptInfo> deptInfos = new Select().from(DeptInfo.class)
										               .where("CustId = ? And ParentId = ?", this.custId, 0)
										               .execute();
				if (deptInfos == null) break;
				
				for (DeptInfo info : deptInfos) {
					tempIds.add(info.getDeptId());
				}
				
				break;
			}
		}
		
		// This applies when no 0 was chosen, or when 0 was chosen but no root departments were
		// found.
		if (tempIds.size() == 0) {
			tempIds.addAll(deptIds);
		}
		
		for (Long id : tempIds) {
			DeptInfo deptInfo = new Select().from(DeptInfo.class).where("DeptInfo_id = ?", id).executeSingle();
			if (deptInfo == null) continue;
			
			if (!depts.contains(deptInfo)) {
				depts.add(deptInfo);
			}
			
			if (!allDeptInfos.contains(deptInfo)) {
				allDeptInfos.add(deptInfo);
			}
			
			if (!rootDept.contains(deptInfo)) {
				if (deptInfo.getParentId() == 0) {
					rootDept.add(deptInfo);
					// A chosen root department needs no ancestor lookup.
					continue;
				}
			}
			
			List<DeptInfo> perentDepts = this.getAncestorDepts(deptInfo.getParentId());
			
			for (DeptInfo info : perentDepts) {
				if (!rootDept.contains(info)) {
					if (info.getParentId() == 0) {
						rootDept.add(info);
						// Root ancestors go only into rootDept. Intermediate ancestors go into
						// allDeptInfos, so buildDeptNode can walk down through them to the chosen
						// departments.
						continue;
					}
				}
				
				if (!allDeptInfos.contains(info)) {
					allDeptInfos.add(info);
				}
			}
		}
		
		//插入树结构，只插入所有选择部门的根节点，至于其他的子节点都会插入到选择列表里(allDeptInfos)
		for (DeptInfo info : rootDept) {
			result.add(buildDeptNode(info, allDeptInfos, depts));
		}
		
		return result;
	}
	
	/**
	 * A chosen department is expanded completely through buildDeptDetail. An unchosen one is a
	 * path node: its children are the entries of depts whose parent is this node, and its members
	 * are not set here.
	 */
	private DeptDetailInfo buildDeptNode(DeptInfo item, List<DeptInfo> depts, List<DeptInfo> selectedDept) {
		DeptDetailInfo result = item.changeToDetailInfo();
		List<DeptDetailInfo> children = new ArrayList<DeptDetailInfo>();
		
		if (selectedDept.contains(item)) {
			//如果该子节点是被选择的，那么它下面的数据全部取出，不用再递归。
			result = this.buildDeptDetail(item, new ArrayList<Long>());
		} else {
			for (DeptInfo tmp : depts) {
				if ((result.getId() == tmp.getParentId())) {
					children.add(this.buildDeptNode(tmp, depts, selectedDept));
				}
			}
			
			result.setChildren(children);
		}
		
		return result;
	}
	
	/**
	 * 查询所有子部门
	 */
	private List<DeptInfo> getSubDepts(DeptInfo item) {
		List<DeptInfo> result = new ArrayList<DeptInfo>();
		
		List<DeptInfo> subDepts = this.queryAllSubDepts(item.getDeptId());
		if (subDepts == null || subDepts.size() == 0) return result;
		
		result.addAll(subDepts);
		
		return result;
	}
	
	/**
	 * 获得所有父节点
	 */
	private List<DeptInfo> getAncestorDepts(long deptId) {
		List<DeptInfo> result = new ArrayList<DeptInfo>();
		
		if (deptId == 0) return result;
		
		DeptInfo parentDept = this.getDeptById(deptId);
		if (parentDept == null || parentDept.getDeptId() == 0 ) return result;
		
		result.add(parentDept);
		
		List<DeptInfo> grandAncestorDept = this.getAncestorDepts(parentDept.getParentId());
		if (grandAncestorDept == null || grandAncestorDept.size() == 0) return result;
		
		result.addAll(grandAncestorDept);
		
		return result;
	}
	
	/**
	 * Collects direct children first, then appends each child's subtree in turn. For example,
	 * children [4, 5] where 4 has child 8 gives [4, 5, 8]. This query has no CustId condition.
	 */
	private List<DeptInfo> queryAllSubDepts(Long deptId) {
		List<DeptInfo> result = new ArrayList<DeptInfo>();
		
		List<DeptInfo> depts = new Select().from(DeptInfo.class).where("parentId = ?", deptId).execute();
		if (depts == null || depts.size() == 0) return result;
		
		result.addAll(depts);
		
		for (DeptInfo item : depts) {
			List<DeptInfo> subDepts = this.queryAllSubDepts(item.getDeptId());
			if (depts == null || depts.size() == 0) continue;
		
			result.addAll(subDepts);
		}
		
		return result;
	}
	
	public DeptInfo getDeptById(Long deptId) {
		return new Select().from(DeptInfo.class).where("CustId = ? And DeptInfo_id = ?", this.custId, deptId).executeSingle();
	}
	
	/**
	 * Returns this customer's active contacts whose userId appears in no membership row of this
	 * customer's departments. Custom items are attached to each one. If either query yields null,
	 * the result is empty.
	 */
	public List<ContactInfoV2> getUnassignedContacts() {
		List<ContactInfoV2> result = new ArrayList<ContactInfoV2>();
		
		ActiveAndroid.beginTransaction();
		try {
			//用于保存分配过的用户
			List<Long> assignedUserIds = new ArrayList<Long>();
			//查询所有好友
			List<ContactInfoV2> contacts = new Select().from(ContactInfoV2.class).where("CustId = ? and Actived = ?", this.custId, 1).orderBy("Namepinyin ASC").execute();
			//查询所有部门
			List<DeptInfo> depts = new Select().from(DeptInfo.class).where("CustId = ?", this.custId).orderBy("OrderIndex ASC").execute();
			
			if (depts != null && contacts != null) {
				for (DeptInfo item : depts) {
					List<DeptUserSimpleInfo> deptUsers = (new Select()).from(DeptUserSimpleInfo.class).where("DeptId = ?", item.getDeptId()).orderBy("OrderIndex ASC").execute();
					if (deptUsers == null) continue;
					
					for (DeptUserSimpleInfo item2 : deptUsers) {
						if (!assignedUserIds.contains(item2.getUserId())) {
							assignedUserIds.add(item2.getUserId());
						}
					}
				}
				
				Iterator<ContactInfoV2> iterator = contacts.iterator();
				while (iterator.hasNext()) {
					ContactInfoV2 tmp = iterator.next();
					if (assignedUserIds.contains(tmp.getUserId())) {
						iterator.remove();
					}
				}
				
				result.addAll(contacts);
				
				for (ContactInfoV2 item : result) {
					item.setCustomItems(item.items());
				}
			}
			
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
		
		return result;
	}
}
