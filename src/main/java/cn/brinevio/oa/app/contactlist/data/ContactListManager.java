package cn.brinevio.oa.app.contactlist.data;

import android.content.Context;
import android.text.TextUtils;

import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.beans.ContactInfo;
import cn.brinevio.oa.app.beans.ContactInfoV2;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.beans.UserSimpleInfo;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

/**
 * 按用户id查找企业联系人的内存缓存
 */
public class ContactListManager {

    private static ContactListManager instance;

    private final Context context;

    private ContactListManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ContactListManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactListManager(context);
        }
        return instance;
    }

    /**
     * 清空缓存，下次使用时重新加载
     */
    public static synchronized void clear() {
        instance = null;
    }

    private String custId() {
        String custId = UserSession.getUserInfo(context).getCustId();
        return TextUtils.isEmpty(custId) ? "-1" : custId;
    }

    /**
     * 本企业通讯录中该用户id的联系人，通讯录里没有时为null
     */
    public ContactInfo getContact(long userId) {
        ContactInfoV2 contact = new Select().from(ContactInfoV2.class)
                .where("CustId = ? and user_id = ?", custId(), userId).orderBy("type ASC").executeSingle();
        if (contact == null) {
            return null;
        }
        contact.setCustomItems(contact.items());
        return contact.changeToContactInfo();
    }

    public UserInfo getUserInfo(long userId) {
        return getContact(userId);
    }

    /**
     * 这些用户在通讯录中的联系人，通讯录里没有的略去
     */
    public List<ContactInfo> getContacts(UserSimpleInfo[] users) {
        List<ContactInfo> contacts = new ArrayList<ContactInfo>();
        if (users != null) {
            for (UserSimpleInfo user : users) {
                ContactInfo contact = getContact(user.getId());
                if (contact != null) {
                    contacts.add(contact);
                }
            }
        }
        return contacts;
    }

    /**
     * 该手机号在通讯录中的联系人（及其企业），没有时为null
     */
    public ContactHelper.PhoneContact getPhoneContact(String phone) {
        ContactInfoV2 contact = new Select().from(ContactInfoV2.class)
                .where("CustId = ? and Phone = ?", custId(), phone).executeSingle();
        if (contact == null) {
            return null;
        }
        ContactHelper.PhoneContact phoneContact = new ContactHelper.PhoneContact();
        phoneContact.custName = contact.getCustName();
        return phoneContact;
    }
}
