package cn.brinevio.oa.app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import cn.brinevio.oa.app.ContactsSession;
import cn.brinevio.oa.app.MainActivity;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.beans.CommonContactInfo;
import cn.brinevio.oa.app.beans.ContactInfoV2;
import cn.brinevio.oa.app.beans.DeptDetailInfo;
import cn.brinevio.oa.app.beans.GroupInfoV2;
import cn.brinevio.oa.app.contactlist.cache.ContactManager;

import com.activeandroid.query.Select;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The directory cache that the login starts, syncing from the server into SQLite.
 */
public class ContactCacheTest extends ServerTestCase {

    static List<String> names(List<ContactInfoV2> contacts) {
        List<String> names = new ArrayList<String>();
        for (ContactInfoV2 c : contacts) {
            names.add(c.getName());
        }
        return names;
    }

    @Test
    public void loginStartsTheCacheThatSyncsContactsDeptsGroupsAndPublicService() throws Exception {
        ContactsSession.logIn("13800000001", "123456");
        ContactManager manager = ContactManager.getInstance();
        assertNotNull(manager);

        Loaded<List<ContactInfoV2>> contacts = new Loaded<List<ContactInfoV2>>();
        manager.loadContacts(contacts, true, false);
        // active contacts of enterprise 7 in pinyin order; 王五 isn't activated
        assertEquals(Arrays.asList("李四", "张三", "赵六"), names(contacts.await()));
        // stored for real, with the custom item values
        ContactInfoV2 stored = new Select().from(ContactInfoV2.class).where("user_id = ?", 1001).executeSingle();
        assertEquals("zhangsan", stored.getNamepinyin());
        assertEquals("8001", stored.items().get(0).getValue());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("contact_new_manager", 0)
                .getLong("contact_acctime_7_1001", 0) > 0);

        Loaded<List<DeptDetailInfo>> depts = new Loaded<List<DeptDetailInfo>>();
        manager.loadDepts(depts, false);
        List<DeptDetailInfo> roots = depts.await();
        assertEquals("研发部", roots.get(0).getName());
        assertEquals("后端组", roots.get(0).getChildren().get(0).getName());
        assertEquals("张三", roots.get(0).getChildren().get(0).getMembers().get(0).getName());

        Loaded<List<GroupInfoV2>> groups = new Loaded<List<GroupInfoV2>>();
        manager.loadGroups(groups, false);
        // only the groups the user is in
        List<GroupInfoV2> myGroups = groups.await();
        assertEquals(1, myGroups.size());
        assertEquals("项目组", myGroups.get(0).getGroupInfo().getName());
        assertEquals(2, myGroups.get(0).getContactList().size());

        Loaded<List<CommonContactInfo>> common = new Loaded<List<CommonContactInfo>>();
        manager.loadCommonContacts(common, false);
        assertEquals("物业服务中心", common.await().get(0).getName());

        Loaded<List<ContactInfoV2>> found = new Loaded<List<ContactInfoV2>>();
        manager.loadContactList(found, "李");
        assertEquals(Arrays.asList("李四"), names(found.await()));

        assertTrue(manager.isHiddenPhone("13800000009"));
        assertFalse(manager.isHiddenPhone("13800000002"));
    }

    @Test
    public void aForcedRefreshFetchesOnlyTheIncrementAndAppliesDeletions() throws Exception {
        ContactsSession.logIn("13800000001", "123456");
        ContactManager manager = ContactManager.getInstance();
        Loaded<List<ContactInfoV2>> first = new Loaded<List<ContactInfoV2>>();
        manager.loadContacts(first, true, false);
        first.await();

        // on the server: 李四 leaves, 赵六 is renamed
        JsonObject deleted = new JsonObject();
        deleted.addProperty("id", 1002);
        deleted.addProperty("custId", "7");
        deleted.addProperty("deleteTime", 1800000000000L);
        server.db.getAsJsonArray("deletedContacts").add(deleted);
        JsonObject zhao = server.db.getAsJsonArray("contacts").get(1).getAsJsonObject();
        zhao.addProperty("name", "赵七");
        zhao.addProperty("updateTime", 1800000000000L);

        Loaded<List<ContactInfoV2>> second = new Loaded<List<ContactInfoV2>>();
        manager.loadContacts(second, true, true);
        assertEquals(Arrays.asList("张三", "赵七"), names(second.await()));
        assertEquals(1, new Select().from(ContactInfoV2.class).where("user_id = ?", 1004).execute().size());
    }

    @Test
    public void anotherEnterpriseGetsItsOwnDirectory() throws Exception {
        ContactsSession.logIn("13800000001", "123456");
        Loaded<List<ContactInfoV2>> first = new Loaded<List<ContactInfoV2>>();
        ContactManager.getInstance().loadContacts(first, true, false);
        assertEquals(3, first.await().size());

        // log out, then the same phone in enterprise 8: the new login starts the cache for that user
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_title_left).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !server.db.getAsJsonArray("users").get(0).getAsJsonObject().has("yjtToken"));
        ContactsSession.logInTo("13800000001", "123456", 1);
        ContactManager manager = ContactManager.getInstance();
        Loaded<List<ContactInfoV2>> contacts = new Loaded<List<ContactInfoV2>>();
        manager.loadContacts(contacts, true, false);
        assertEquals(Arrays.asList("张三"), names(contacts.await()));
        assertEquals(2001, contacts.value.get(0).getUserId());
        Loaded<List<DeptDetailInfo>> depts = new Loaded<List<DeptDetailInfo>>();
        manager.loadDepts(depts, false);
        assertEquals("销售部", depts.await().get(0).getName());
        assertEquals(1, depts.value.size());
    }

    @Test
    public void aFailedSyncReportsTheErrorAndTheNextLoadRetries() throws Exception {
        ContactsSession.logIn("13800000001", "123456");
        ContactManager manager = ContactManager.getInstance();
        // the server forgets the session: every contacts path answers 401
        server.db.getAsJsonArray("users").get(0).getAsJsonObject().remove("yjtToken");
        Loaded<List<ContactInfoV2>> failed = new Loaded<List<ContactInfoV2>>();
        manager.loadContacts(failed, true, false);
        waitFor(() -> failed.done);
        assertNotNull(failed.error);

        server.db.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("yjtToken", "t");
        Loaded<List<ContactInfoV2>> retried = new Loaded<List<ContactInfoV2>>();
        manager.loadContacts(retried, true, false);
        assertEquals(3, retried.await().size());
    }

    @Test
    public void theIncomingCallListIsNotAnsweredFromThePickersCache() throws Exception {
        ContactsSession.logIn("13800000001", "123456");
        ContactManager manager = ContactManager.getInstance();
        Loaded<List<ContactInfoV2>> active = new Loaded<List<ContactInfoV2>>();
        manager.loadContacts(active, true, false);
        assertEquals(Arrays.asList("李四", "张三", "赵六"), names(active.await()));

        // the incoming-call lookup reads every type-0 contact, 王五 who isn't activated included
        Loaded<List<ContactInfoV2>> all = new Loaded<List<ContactInfoV2>>();
        manager.loadContacts(all, false, false);
        List<String> everyone = names(all.await());
        assertEquals(4, everyone.size());
        assertTrue(everyone.contains("王五"));
    }
}
