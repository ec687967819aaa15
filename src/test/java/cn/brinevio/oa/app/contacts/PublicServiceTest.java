package cn.brinevio.oa.app.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import cn.brinevio.oa.app.ContactsSession;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.beans.CommonContactInfo;
import cn.brinevio.oa.app.beans.DeptDetailInfo;
import cn.brinevio.oa.app.contactlist.ContactsServiceActivity;
import cn.brinevio.oa.app.contactlist.ContactsStructActivity;
import cn.brinevio.oa.app.contactlist.cache.ContactManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Public-service contacts, and the sub-department list screen of the org structure.
 */
public class PublicServiceTest extends ServerTestCase {

    @Test
    public void publicServiceNumbersAreListedAndDialled() throws Exception {
        ContactsSession.logIn("13800000001", "123456");
        ContactsServiceActivity activity = Robolectric.setupActivity(ContactsServiceActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.service_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("物业服务中心", ((CommonContactInfo) list.getAdapter().getItem(0)).getName());
        shadowOf(list).performItemClick(1);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02088880002", dial.getDataString());
    }

    @Test
    public void aSubDepartmentListOpensTheNextLevel() throws Exception {
        ContactsSession.logIn("13800000001", "123456");
        Loaded<List<DeptDetailInfo>> depts = new Loaded<List<DeptDetailInfo>>();
        ContactManager.getInstance().loadDepts(depts, false);
        DeptDetailInfo rd = depts.await().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsStructActivity.class).putExtra("structs", rd);
        ContactsStructActivity activity = Robolectric.buildActivity(ContactsStructActivity.class, intent).setup().get();
        assertEquals("研发部", activity.getTitle().toString());
        ListView list = (ListView) activity.findViewById(R.id.struct_listview);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("后端组", ((DeptDetailInfo) next.getParcelableExtra("structs")).getName());
    }
}
