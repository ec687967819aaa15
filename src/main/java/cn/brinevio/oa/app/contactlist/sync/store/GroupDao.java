/*
 * Storage contract for groups and their members. The incremental group sync removes ids first,
 * then saves groups and then group users.
 */
package cn.brinevio.oa.app.contactlist.sync.store;

import cn.brinevio.oa.app.beans.GroupBaseInfo;
import cn.brinevio.oa.app.beans.GroupInfoV2;
import cn.brinevio.oa.app.beans.GroupUserSimpleInfo;

import java.util.List;

public interface GroupDao {

    List<GroupInfoV2> loadGroups();

    void saveGroups(List<GroupBaseInfo> list);

    void saveGroupUsers(List<GroupUserSimpleInfo> list);

    void removeGroups(List<Long> ids);
}
