package cn.brinevio.oa.app.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brinevio.oa.app.ContactsSession;
import cn.brinevio.oa.app.MainActivity;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.beans.ContactInfo;
import cn.brinevio.oa.app.contactlist.ContactDetailActivityV2;
import cn.brinevio.oa.app.contactlist.ContactStructFragment;
import cn.brinevio.oa.app.contactlist.DeptLevelFragment;
import cn.brinevio.oa.app.contactlist.data.ContactListManager;
import cn.brinevio.oa.app.widget.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The org-structure tab of the main screen, its breadcrumb and the contact detail.
 */
public class OrgStructureTest extends ServerTestCase {

    private MainActivity main;
    private ContactStructFragment tab;

    private void openTab() throws Exception {
        ContactsSession.logIn("13800000001", "123456");
        main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_tab_contacts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tab = (ContactStructFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        waitFor(() -> breadcrumb().getChildCount() == 1);
        settle();
    }

    private NavigationView breadcrumb() {
        return (NavigationView) tab.getView().findViewById(R.id.navigation_view);
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private ListView topLevel() {
        // the support library leaves nulls where levels were removed
        Fragment last = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            last = f != null ? f : last;
        }
        assertTrue(last instanceof DeptLevelFragment);
        return (ListView) last.getView().findViewById(R.id.dept_level_list);
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.dept_list_item_name)).getText().toString());
        }
        return rows;
    }

    private void tap(String name) {
        ListView list = topLevel();
        int index = rows(list).indexOf(name);
        shadowOf(list).performItemClick(index);
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }

    private String crumb(int i) {
        return ((TextView) ((LinearLayout) breadcrumb().getChildAt(i)).findViewById(i)).getText().toString();
    }

    @Test
    public void theContactsTabWalksTheTreeAndOpensAMembersDetail() throws Exception {
        openTab();
        assertEquals("示例科技", crumb(0));
        assertEquals(java.util.Arrays.asList("研发部", "市场部", "董事会"), rows(topLevel()));

        tap("研发部");
        assertEquals(java.util.Arrays.asList("王五", "后端组"), rows(topLevel()));
        tap("王五");   // not activated: nothing opens
        assertNull(shadowOf(main).getNextStartedActivity());
        tap("后端组");
        assertEquals("后端组", crumb(2));

        tap("张三");
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactDetailActivityV2.class.getName(), detail.getComponent().getClassName());
        ContactInfo contact = detail.getParcelableExtra("extra_contact");
        assertEquals("研发部/后端组", contact.getDepartment());
        assertEquals("工程师", contact.getPosition());

        // the breadcrumb goes back to the top
        ((LinearLayout) breadcrumb().getChildAt(0)).findViewById(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, breadcrumb().getChildCount());
        assertEquals(java.util.Arrays.asList("研发部", "市场部", "董事会"), rows(topLevel()));
    }

    private ContactDetailActivityV2 detailOf(long userId) {
        ContactInfo contact = ContactListManager.getInstance(RuntimeEnvironment.getApplication()).getContact(userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivityV2.class)
                .putExtra("extra_contact", contact);
        return Robolectric.buildActivity(ContactDetailActivityV2.class, intent).setup().get();
    }

    private View row(ContactDetailActivityV2 detail, String title) {
        LinearLayout container = (LinearLayout) detail.findViewById(R.id.ll_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(title + "：")) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String value(View row) {
        return ((TextView) row.findViewById(R.id.tv_value)).getText().toString();
    }

    @Test
    public void theDetailShowsTheConfiguredFieldsCallsAndHidesASecretPhone() throws Exception {
        openTab();
        ContactDetailActivityV2 detail = detailOf(1002);
        assertEquals("李四", ((TextView) detail.findViewById(R.id.contact_detail_name)).getText().toString());
        View phone = row(detail, "手机");
        assertEquals("13800000002", value(phone));
        assertEquals("8002", value(row(detail, "工号")));
        assertEquals("市场部", value(row(detail, "部门")));

        phone.findViewById(R.id.iv_icon1).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
        phone.findViewById(R.id.iv_icon2).performClick();
        assertEquals("smsto:13800000002", shadowOf(detail).getNextStartedActivity().getDataString());

        // a number field offers dial / copy / save
        row(detail, "工号").performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ContactDetailActivityV2 secret = detailOf(1004);
        View hidden = row(secret, "手机");
        assertEquals("保密", value(hidden));
        assertEquals(View.GONE, hidden.findViewById(R.id.iv_icon1).getVisibility());
    }

    @Test
    public void aDetailWithoutContactClosesAtOnce() {
        ContactDetailActivityV2 detail = Robolectric.buildActivity(ContactDetailActivityV2.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivityV2.class)).setup().get();
        assertTrue(detail.isFinishing());
    }
}
