package cn.brinevio.oa.app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import cn.brinevio.oa.app.ContactsSession;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.beans.ContactInfoV2;
import cn.brinevio.oa.app.beans.DeptDetailInfo;
import cn.brinevio.oa.app.beans.DeptSimpleInfo;
import cn.brinevio.oa.app.beans.GroupInfo;
import cn.brinevio.oa.app.beans.GroupInfoV2;
import cn.brinevio.oa.app.beans.MeetingUserInfo;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.choose.activity.ChooseContactActivity;
import cn.brinevio.oa.app.contactlist.cache.ContactManager;
import cn.brinevio.oa.app.enterprise.contact.MachineContactActivity;
import cn.brinevio.oa.app.enterprise.contact.MachineContactInfo;
import cn.brinevio.oa.app.meeting.MeetingAddMemberActivity;
import cn.brinevio.oa.app.meeting.MeetingItemsSettingActivity;
import cn.brinevio.oa.app.meeting.NewManualAddActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The meeting attendee editor with its three sources, the sign-in fields setting.
 */
public class MeetingTest extends ServerTestCase {

    private static Intent createMode() {
        return new Intent(RuntimeEnvironment.getApplication(), MeetingAddMemberActivity.class)
                .putExtra(Intent.EXTRA_INTENT, 0)
                .putParcelableArrayListExtra(Intent.EXTRA_SHORTCUT_NAME, new ArrayList<MeetingUserInfo>());
    }

    private static List<String> names(Intent result) {
        List<String> names = new ArrayList<String>();
        for (Parcelable p : result.getParcelableArrayListExtra("request_code_inviter")) {
            names.add(((MeetingUserInfo) p).getName());
        }
        return names;
    }

    @Test
    public void attendeesFromThePickerIncludeTheMembersOfChosenGroupsAndDepartments() throws Exception {
        ContactsSession.logIn("13800000001", "123456");
        MeetingAddMemberActivity editor = Robolectric.buildActivity(MeetingAddMemberActivity.class, createMode()).setup().get();
        editor.findViewById(R.id.ll_yjt_contacts).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(ChooseContactActivity.class.getName(), pick.getComponent().getClassName());

        Loaded<List<GroupInfoV2>> groups = new Loaded<List<GroupInfoV2>>();
        ContactManager.getInstance().loadGroups(groups, false);
        Loaded<List<DeptDetailInfo>> depts = new Loaded<List<DeptDetailInfo>>();
        ContactManager.getInstance().loadDepts(depts, false);
        Loaded<List<ContactInfoV2>> contacts = new Loaded<List<ContactInfoV2>>();
        ContactManager.getInstance().loadContacts(contacts, true, false);
        ContactInfoV2 lisi = contacts.await().get(0);

        ArrayList<UserSimpleInfo> users = new ArrayList<UserSimpleInfo>();
        users.add(new UserSimpleInfo(lisi.changeToContactInfo()));
        ArrayList<GroupInfo> chosenGroups = new ArrayList<GroupInfo>();
        chosenGroups.add(groups.await().get(0).changeToGroupInfo());   // 项目组: 张三, 李四
        ArrayList<DeptSimpleInfo> chosenDepts = new ArrayList<DeptSimpleInfo>();
        chosenDepts.add(new DeptSimpleInfo(depts.await().get(2)));        // 董事会: 赵六
        Intent result = new Intent().putParcelableArrayListExtra("array_user", users)
                .putParcelableArrayListExtra("array_group", chosenGroups)
                .putParcelableArrayListExtra("array_dept", chosenDepts);
        shadowOf(editor).receiveResult(pick, ChooseContactActivity.RESULT_CODE, result);
        ListView list = (ListView) editor.findViewById(R.id.list_member);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("确定(3)", ((Button) editor.findViewById(R.id.button_ok)).getText().toString());

        editor.findViewById(R.id.button_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(java.util.Arrays.asList("李四", "张三", "赵六"), names(shadowOf(editor).getResultIntent()));
    }

    @Test
    public void phoneContactsAndManualEntriesJoinOnceEach() throws Exception {
        ContactsSession.logIn("13800000001", "123456");
        Loaded<List<ContactInfoV2>> synced = new Loaded<List<ContactInfoV2>>();
        ContactManager.getInstance().loadContacts(synced, true, false);
        synced.await();
        MeetingAddMemberActivity editor = Robolectric.buildActivity(MeetingAddMemberActivity.class, createMode()).setup().get();

        // the phone's address book: one OA colleague and one outsider, the colleague twice
        MatrixCursor book = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID});
        book.addRow(new Object[]{1, "李四", "138 0000 0002", 0});
        book.addRow(new Object[]{1, "李四", "13800000002", 0});
        book.addRow(new Object[]{2, "王师傅", "139-0000-0009", 0});
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new BookProvider(book));

        editor.findViewById(R.id.ll_phone_contacts).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Intent open = shadowOf(editor).getNextStartedActivity();
        MachineContactActivity phoneBook = Robolectric.buildActivity(MachineContactActivity.class, open).setup().get();
        ListView rows = (ListView) phoneBook.findViewById(R.id.machine_contact_list);
        assertEquals(2, rows.getAdapter().getCount());
        shadowOf(rows).performItemClick(0);
        shadowOf(rows).performItemClick(1);
        phoneBook.getRightButton().performClick();
        shadowOf(editor).receiveResult(open, Activity.RESULT_OK, shadowOf(phoneBook).getResultIntent());

        editor.findViewById(R.id.ll_manul_input).performClick();
        Intent manual = shadowOf(editor).getNextStartedActivity();
        NewManualAddActivity form = Robolectric.buildActivity(NewManualAddActivity.class, manual).setup().get();
        form.findViewById(R.id.btn_manaual_add).performClick();
        assertEquals("请输入姓名和号码", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.manual_input_name)).setText("访客");
        ((EditText) form.findViewById(R.id.manual_input_phone_num)).setText("12345");
        form.findViewById(R.id.btn_manaual_add).performClick();
        assertEquals("请输入格式正确的号码", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.manual_input_phone_num)).setText("13700000000");
        form.findViewById(R.id.btn_manaual_add).performClick();
        assertTrue(form.isFinishing());
        shadowOf(editor).receiveResult(manual, Activity.RESULT_OK, shadowOf(form).getResultIntent());

        editor.findViewById(R.id.button_ok).performClick();
        ArrayList<MeetingUserInfo> chosen = shadowOf(editor).getResultIntent().getParcelableArrayListExtra("request_code_inviter");
        assertEquals(3, chosen.size());
        assertEquals("示例科技", chosen.get(0).getCustName());   // 李四 is a colleague
        assertEquals("others", chosen.get(1).getCustName());
        assertEquals("访客", chosen.get(2).getName());
    }

    @Test
    public void updateModeLoadsTheMeetingsAttendeesAndSavesThem() throws Exception {
        ContactsSession.logIn("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingAddMemberActivity.class)
                .putExtra(Intent.EXTRA_INTENT, 1).putExtra("MeetingID", 301L);
        MeetingAddMemberActivity editor = Robolectric.buildActivity(MeetingAddMemberActivity.class, intent).setup().get();
        Button ok = (Button) editor.findViewById(R.id.button_ok);
        waitFor(() -> "更新(2)".equals(ok.getText().toString()));

        editor.findViewById(R.id.ll_manul_input).performClick();
        Intent manual = new Intent().putExtra("name", "访客").putExtra("phonenumber", "13700000000")
                .putExtra("custname", "").putExtra("email", "");
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, manual);
        ok.performClick();
        waitFor(editor::isFinishing);
        assertEquals("参会人员已更新", ShadowToast.getTextOfLatestToast());
        JsonArray saved = server.db.getAsJsonArray("meetings").get(0).getAsJsonObject().getAsJsonArray("users");
        assertEquals(3, saved.size());
        assertEquals("访客", saved.get(2).getAsJsonObject().get("name").getAsString());
        assertEquals(1, saved.get(1).getAsJsonObject().get("signTimes").getAsInt());   // kept as it was
    }

    @Test
    public void signInFieldsAreChosenForANewMeetingAndSavedForAnExistingOne() throws Exception {
        ContactsSession.logIn("13800000001", "123456");
        MeetingItemsSettingActivity fresh = Robolectric.setupActivity(MeetingItemsSettingActivity.class);
        assertTrue(((CheckBox) fresh.findViewById(R.id.cb_guest_name)).isChecked());
        ((CheckBox) fresh.findViewById(R.id.cb_guest_phone)).setChecked(true);
        fresh.findViewById(R.id.btn_commit).performClick();
        assertEquals(java.util.Arrays.asList(3, 4, 8),
                shadowOf(fresh).getResultIntent().getIntegerArrayListExtra(Intent.EXTRA_INTENT));

        Intent edit = new Intent(RuntimeEnvironment.getApplication(), MeetingItemsSettingActivity.class)
                .putExtra("extra_type", 1).putExtra("extra_id", 302L);
        server.db.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("yjtToken", "t");
        MeetingItemsSettingActivity existing = Robolectric.buildActivity(MeetingItemsSettingActivity.class, edit).setup().get();
        CheckBox meetingName = (CheckBox) existing.findViewById(R.id.cb_meeting_name);
        waitFor(meetingName::isChecked);
        // 302 belongs to 李四: the server refuses the change from 张三
        existing.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("创建人"));
        JsonObject meeting = server.db.getAsJsonArray("meetings").get(1).getAsJsonObject();
        assertEquals(2, meeting.getAsJsonArray("items").size());
    }

    /** The phone's address book as a content provider. */
    static class BookProvider extends ContentProvider {
        private final Cursor cursor;

        BookProvider(Cursor cursor) {
            this.cursor = cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
