package cn.brinevio.oa.app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import cn.brinevio.oa.app.ContactsSession;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.beans.ContactInfo;
import cn.brinevio.oa.app.beans.GroupInfo;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.choose.activity.ChooseContactActivity;
import cn.brinevio.oa.app.choose.activity.ChooseContactWithoutGroupActivity;
import cn.brinevio.oa.app.choose.fragments.AllContactFragment;
import cn.brinevio.oa.app.choose.fragments.GroupFragment;
import cn.brinevio.oa.app.choose.fragments.StructFragment;
import cn.brinevio.oa.app.contactlist.data.ContactEntry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact pickers, with users and groups chosen beforehand, returning to the caller.
 */
public class ContactPickerTest extends ServerTestCase {

    static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static List<Long> ids(List<UserSimpleInfo> users) {
        List<Long> ids = new ArrayList<Long>();
        for (UserSimpleInfo u : users) {
            ids.add(u.getId());
        }
        return ids;
    }

    /** Taps the contact of that name in the all-contacts list. */
    static void check(AllContactFragment all, String name) {
        ListView list = (ListView) all.getView().findViewById(R.id.lv_all_contact);
        int headers = list.getHeaderViewsCount();
        for (int i = 0; i < list.getAdapter().getCount() - headers; i++) {
            Object item = list.getItemAtPosition(i + headers);
            if (item instanceof ContactEntry && name.equals(((ContactEntry) item).getContactInfo().getName())) {
                shadowOf(list).performItemClick(i + headers);
                return;
            }
        }
        throw new AssertionError("no contact " + name);
    }

    @Test
    public void chosenUsersAndPreselectedGroupsReturnToTheCaller() throws Exception {
        ContactsSession.logIn("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseContactActivity.class)
                .putExtra(ChooseContactActivity.CHOOSED_USER, new long[]{1002})
                .putExtra(ChooseContactActivity.CHOOSED_GROUP, new long[]{501});
        ChooseContactActivity picker = Robolectric.buildActivity(ChooseContactActivity.class, intent).setup().get();
        AllContactFragment all = fragment(picker, AllContactFragment.class);
        GroupFragment groups = fragment(picker, GroupFragment.class);
        StructFragment struct = fragment(picker, StructFragment.class);
        waitFor(() -> all.getSelectedUsers().size() == 1 && groups.getSelectedGroups().size() == 1
                && struct.getCheckedUsers().size() == 1);
        assertEquals(1002L, struct.getCheckedUsers().get(0).getId());

        android.widget.EditText search = (android.widget.EditText) all.getView().findViewById(R.id.et_search_input);
        search.setText("赵");
        ListView found = (ListView) all.getView().findViewById(R.id.lv_search);
        assertEquals(1, found.getCount());
        search.setText("");
        assertEquals(0, found.getCount());

        check(all, "赵六");
        picker.getRightButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ChooseContactActivity.RESULT_CODE, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        List<UserSimpleInfo> users = result.getParcelableArrayListExtra(ChooseContactActivity.ARRAY_USER);
        // 李四 and 赵六 chosen on the first tab, 张三 through the group 项目组
        assertEquals(3, users.size());
        assertEquals(true, ids(users).containsAll(java.util.Arrays.asList(1001L, 1002L, 1004L)));
        List<GroupInfo> chosenGroups = result.getParcelableArrayListExtra(ChooseContactActivity.ARRAY_GROUP);
        assertEquals(501, chosenGroups.get(0).getId());
        assertFalse(result.getBooleanExtra(ChooseContactActivity.ISCHECKALL, true));
    }

    @Test
    public void theAllEntryChecksEveryoneAndIsReported() throws Exception {
        ContactsSession.logIn("13800000001", "123456");
        ChooseContactActivity picker = Robolectric.setupActivity(ChooseContactActivity.class);
        AllContactFragment all = fragment(picker, AllContactFragment.class);
        ListView list = (ListView) all.getView().findViewById(R.id.lv_all_contact);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
        check(all, "全体");
        assertEquals(3, all.getSelectedUsers().size());
        picker.getRightButton().performClick();
        assertEquals(true, shadowOf(picker).getResultIntent().getBooleanExtra(ChooseContactActivity.ISCHECKALL, false));
    }

    @Test
    public void thePermissionLimitedPickerOffersOnlyTheAllowedDepartments() throws Exception {
        ContactsSession.logIn("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseContactWithoutGroupActivity.class)
                .putExtra("condition_dept", new long[]{102});
        ChooseContactWithoutGroupActivity picker = Robolectric.buildActivity(ChooseContactWithoutGroupActivity.class, intent).setup().get();
        AllContactFragment all = fragment(picker, AllContactFragment.class);
        ListView list = (ListView) all.getView().findViewById(R.id.lv_all_contact);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
        List<String> names = new ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof ContactEntry && ((ContactEntry) item).getViewType() == 1) {
                ContactInfo c = ((ContactEntry) item).getContactInfo();
                names.add(c.getName());
            }
        }
        assertEquals(java.util.Arrays.asList("全体", "李四"), names);
    }
}
