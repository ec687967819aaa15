/*
 * Storage contract for contacts. Incremental sync saves lists of added ContactInfoV2 through
 * saveContacts and removes entries through lists of DeleteContactInfo. The other methods read
 * contacts back by name, phone, or id and type.
 */
package cn.brinevio.oa.app.contactlist.sync.store;

import cn.brinevio.oa.app.beans.ContactInfoV2;
import cn.brinevio.oa.app.beans.DeleteContactInfo;

import java.util.List;

public interface ContactDao {

    List<ContactInfoV2> loadAllContacts();

    void saveContacts(List<ContactInfoV2> contacts);

    List<ContactInfoV2> loadCachedContacts();

    ContactInfoV2 getContact(long entId, int type);

    List<ContactInfoV2> searchContactsByName(String name);

    void removeContacts(List<DeleteContactInfo> deleteList);

    ContactInfoV2 findContactByPhone(String phone);
}
