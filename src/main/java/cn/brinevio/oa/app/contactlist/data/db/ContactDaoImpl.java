/*
 * Reads and writes contact rows through ActiveAndroid, putting the session's customer id into
 * every read and delete query. Each contact returned by a read has its custom item rows attached
 * through items(), at the cost of one extra query per contact. saveContacts and removeContacts run
 * their whole batch inside one transaction, so a failure part-way leaves none of that batch
 * applied.
 */
package cn.brinevio.oa.app.contactlist.data.db;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.beans.ContactInfoV2;
import cn.brinevio.oa.app.beans.DeleteContactInfo;
import cn.brinevio.oa.app.beans.UserItemValueInfoV2;
import cn.brinevio.oa.app.contactlist.sync.store.ContactDao;
import cn.brinevio.oa.app.utils.LogUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

public class ContactDaoImpl implements ContactDao {
	/**
	 * Read once at construction; an empty value is replaced with "-1" so the CustId query
	 * parameter is never empty.
	 */
	private String custId;
	
	public ContactDaoImpl(Context context) {
		this.custId = UserSession.getUserInfo(context).getCustId();
		if (TextUtils.isEmpty(this.custId)) {
			this.custId = "-1";
		}
	}
	
	@Override
	public void saveContacts(List<ContactInfoV2> contacts) {
		if (contacts == null) return;
		
		// If any save throws, setTransactionSuccessful is skipped and endTransaction in the
		// finally block rolls the whole batch back.
		ActiveAndroid.beginTransaction();
		try {
			for (ContactInfoV2 contact : contacts) {
				contact.save();
				if (contact.getCustomItems() != null) {
					for (UserItemValueInfoV2 item : contact.getCustomItems()) {
						// The contact is saved first so it has a row id; each item then references
						// that contact before being saved itself.
						item.setContactInfo(contact);
						item.save();
						Log.i("active", "成功");
					}
				} 
			}
			
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

	@Override
	public List<ContactInfoV2> loadAllContacts() {
		List<ContactInfoV2> result = null;
		
		ActiveAndroid.beginTransaction();
		try {
			// Only active contacts (Actived = 1) are returned, sorted by the pinyin column.
			result = new Select().from(ContactInfoV2.class).where("CustId = ? and Actived = ?", this.custId, 1).orderBy("Namepinyin ASC").execute();
			
			for (ContactInfoV2 item : result) {
				// One items() query per contact fills the custom fields that the save path stores
				// as separate rows.
				item.setCustomItems(item.items());
			}
			
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
		
		return result == null ? new ArrayList<ContactInfoV2>() : result;
	}

	@Override
	public List<ContactInfoV2> loadCachedContacts() {
		List<ContactInfoV2> result = null;
		
		ActiveAndroid.beginTransaction();
		try {
			// Selects contacts with type 0 instead, without the Actived condition, so inactive
			// ones of that type are included.
			result = new Select().from(ContactInfoV2.class).where("CustId = ? and type = ?", this.custId, 0).orderBy("Namepinyin ASC").execute();
			
			for (ContactInfoV2 item : result) {
				item.setCustomItems(item.items());
			}
			
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
		
		return result == null ? new ArrayList<ContactInfoV2>() : result;
	}

	@Override
	public ContactInfoV2 findContactByPhone(String phone) {
		// executeSingle yields the first matching row or null; null is returned as is, with no
		// custom items loaded.
		ContactInfoV2 result = new Select().from(ContactInfoV2.class).where("CustId = ? and Phone = ?", this.custId, phone).executeSingle();
		if (result != null)
			result.setCustomItems(result.items());
		return result;
	}

	@Override
	public List<ContactInfoV2> searchContactsByName(String name) {
		// The name is wrapped in % for a substring match, so "li" matches any active contact whose
		// name contains li. Unlike the list loaders, this runs outside a transaction.
		List<ContactInfoV2> result = new Select().from(ContactInfoV2.class).where("CustId = ? and Actived = ? and Name like ?", this.custId, 1, "%" + name + "%").execute();
		if (result == null) result = new ArrayList<ContactInfoV2>();
		for (ContactInfoV2 item : result) {
			item.setCustomItems(item.items());
		}
		return result;
	}

	@Override
	public ContactInfoV2 getContact(long id, int type) {
		ContactInfoV2 result = new Select().from(ContactInfoV2.class).where("CustId = ? and user_id = ? and type = ?", this.custId, id, type).executeSingle();
		if (result != null)
			result.setCustomItems(result.items());
		return result;
	}

	@Override
	public void removeContacts(List<DeleteContactInfo> ids) {
		ActiveAndroid.beginTransaction();
		try {
			for (DeleteContactInfo info : ids) {
				new Delete().from(ContactInfoV2.class)
				            .where("user_id = ? and type = ?", info.getId(), info.getType())
				            .where("CustId = ?", this.custId)
				            .execute();
				
				LogUtils.log("ConagerV2", "删除用户id:" + info.getId());
			}
			
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

}
