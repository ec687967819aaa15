package cn.brinevio.oa.app.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.StartTest;
import cn.brinevio.oa.app.beans.PatrolIssuesInfo;
import cn.brinevio.oa.app.choose.view.SearchLayout;
import cn.brinevio.oa.app.patrol.activitys.PatrolActivity;
import cn.brinevio.oa.app.patrol.activitys.PatrolGroupsBindIssuesActivity;
import cn.brinevio.oa.app.patrol.activitys.PatrolIssuesActivity;
import cn.brinevio.oa.app.patrol.activitys.PatrolIssuesGroupActivity;
import cn.brinevio.oa.app.patrol.choose.PatrolChooseIssuesFragment;
import cn.brinevio.oa.app.patrol.choose.PatrolChooseIssuesGroupFragment;
import cn.brinevio.oa.app.permission.PermissionManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Items and item groups created, edited, deleted, bound and chosen. */
public class PatrolIssuesTest extends ServerTestCase {

    private static void grant(long... codes) {
        Map<Long, List<Long>> permissions = new HashMap<Long, List<Long>>();
        for (long code : codes) {
            permissions.put(code, new ArrayList<Long>());
        }
        PermissionManager.getInstance().setCodes(permissions);
    }

    private static ListAdapter data(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static View row(ListView list, int position) {
        return data(list).getView(position, null, list);
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject stored(String key, String name) {
        for (JsonElement e : server.db.getAsJsonArray(key)) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void itemsAreCreatedEditedAndDeletedFromThePatrolScreen() throws Exception {
        StartTest.logIn("13800000001", "123456");
        grant(430301, 430401);
        ActivityController<PatrolActivity> screen = Robolectric.buildActivity(PatrolActivity.class).setup();
        PatrolActivity patrol = screen.get();
        final ListView items = (ListView) patrol.findViewById(R.id.patrol_item_list);
        waitFor(() -> data(items).getCount() == 5);

        patrol.getRightButton().performClick();
        PatrolIssuesActivity create = open(PatrolIssuesActivity.class, shadowOf(patrol).getNextStartedActivity());
        ((EditText) create.findViewById(R.id.et_issues_name)).setText(" 电梯运行 ");
        ((CheckBox) create.findViewById(R.id.cb_text)).setChecked(true);
        ((CheckBox) create.findViewById(R.id.cb_photo)).setChecked(true);
        create.getRightButton().performClick();
        waitFor(create::isFinishing);
        assertEquals(7, stored("patrolItems", "电梯运行").get("type").getAsInt());

        shadowOf(items).performItemClick(1);
        PatrolIssuesActivity edit = open(PatrolIssuesActivity.class, shadowOf(patrol).getNextStartedActivity());
        assertEquals("消防通道畅通", ((EditText) edit.findViewById(R.id.et_issues_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_issues_name)).setText("安全出口畅通");
        edit.getRightButton().performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored("patrolItems", "安全出口畅通").get("id").getAsLong());

        screen.pause().resume();
        waitFor(() -> data(items).getCount() == 6);
        row(items, 0).findViewById(R.id.iv_delete).performClick();
        confirm();
        waitFor(() -> data(items).getCount() == 5);
        assertEquals(null, stored("patrolItems", "安全出口畅通"));
        // the item also leaves the group it was bound to
        assertEquals(1, stored("patrolGroups", "消防检查").getAsJsonArray("items").size());
    }

    @Test
    public void theItemListIsPagedByTen() throws Exception {
        for (int i = 0; i < 7; i++) {
            server.db.getAsJsonArray("patrolItems").add(com.google.gson.JsonParser.parseString(
                    "{\"id\": " + (100 + i) + ", \"custId\": \"7\", \"name\": \"事项" + i + "\", \"type\": 1}"));
        }
        StartTest.logIn("13800000001", "123456");
        PatrolActivity patrol = Robolectric.buildActivity(PatrolActivity.class).setup().get();
        final ListView items = (ListView) patrol.findViewById(R.id.patrol_item_list);
        waitFor(() -> data(items).getCount() == 10);
        ((cn.brinevio.oa.app.widget.listview.OnLoadMoreListener) data(items)).onLoadMore();
        waitFor(() -> data(items).getCount() == 12);
        assertEquals("事项6", ((PatrolIssuesInfo) data(items).getItem(11)).getName());
    }

    @Test
    public void emptyOrTakenNamesAndEditsWithoutPermissionAreRefused() throws Exception {
        StartTest.logIn("13800000001", "123456");
        grant();
        PatrolIssuesActivity create = Robolectric.buildActivity(PatrolIssuesActivity.class).setup().get();
        create.getRightButton().performClick();
        assertEquals("请输入事项名称", ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.et_issues_name)).setText("门窗锁闭");
        create.getRightButton().performClick();
        waitFor(() -> "事项名称已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(create.isFinishing());
        assertEquals(6, server.db.getAsJsonArray("patrolItems").size());

        PatrolActivity patrol = Robolectric.buildActivity(PatrolActivity.class).setup().get();
        final ListView items = (ListView) patrol.findViewById(R.id.patrol_item_list);
        waitFor(() -> data(items).getCount() == 5);
        assertEquals(View.GONE, row(items, 0).findViewById(R.id.iv_delete).getVisibility());
        shadowOf(items).performItemClick(2);
        PatrolIssuesActivity edit = open(PatrolIssuesActivity.class, shadowOf(patrol).getNextStartedActivity());
        assertTrue(((CheckBox) edit.findViewById(R.id.cb_photo)).isChecked());
        edit.getRightButton().performClick();
        assertEquals("您没有修改该巡检事项的权限", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aNewGroupIsSavedFirstThenItsItemsAreBoundInTheirOrder() throws Exception {
        StartTest.logIn("13800000001", "123456");
        grant(430303);
        PatrolIssuesGroupActivity group = Robolectric.buildActivity(PatrolIssuesGroupActivity.class).setup().get();
        ((EditText) group.findViewById(R.id.et_issuesgroup_name)).setText("夜间检查");
        group.findViewById(R.id.rl_manager_issues).performClick();
        confirm();
        waitFor(() -> shadowOf(group).peekNextStartedActivity() != null);
        assertEquals(3, server.db.getAsJsonArray("patrolGroups").size());

        PatrolGroupsBindIssuesActivity bind = open(PatrolGroupsBindIssuesActivity.class, shadowOf(group).getNextStartedActivity());
        final ListView unbound = (ListView) bind.findViewById(R.id.bind_unselected_list);
        waitFor(() -> data(unbound).getCount() == 5);
        // 门窗锁闭 and 消防通道畅通 are checked and added, then the second is moved up
        row(unbound, 3).findViewById(R.id.cb_selected).performClick();
        row(unbound, 0).findViewById(R.id.cb_selected).performClick();
        bind.findViewById(R.id.bind_add).performClick();
        ListView bound = (ListView) bind.findViewById(R.id.bind_selected_list);
        assertEquals(2, data(bound).getCount());
        assertEquals(3, data(unbound).getCount());
        row(bound, 1).findViewById(R.id.btn_move_up).performClick();
        bind.getRightButton().performClick();
        waitFor(bind::isFinishing);

        JsonArray bindings = stored("patrolGroups", "夜间检查").getAsJsonArray("items");
        assertEquals(4, bindings.get(0).getAsJsonObject().get("itemId").getAsLong());
        assertEquals(1, bindings.get(0).getAsJsonObject().get("orderId").getAsInt());
        assertEquals(1, bindings.get(1).getAsJsonObject().get("itemId").getAsLong());
        assertEquals(2, bindings.get(1).getAsJsonObject().get("orderId").getAsInt());
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity;
    }

    @Test
    public void itemsAreChosenThroughSearchAndGroupsWithAllTheirItems() throws Exception {
        StartTest.logIn("13800000001", "123456");
        PatrolChooseIssuesFragment chooser = new PatrolChooseIssuesFragment();
        host(chooser);
        final ListView items = (ListView) chooser.getView().findViewById(R.id.lv_content);
        waitFor(() -> data(items).getCount() == 5);
        EditText search = (EditText) ((SearchLayout) chooser.getView().findViewById(R.id.sl_search))
                .findViewById(R.id.et_search_input);
        search.setText("灭火");
        ListView found = (ListView) chooser.getView().findViewById(R.id.lv_search);
        assertEquals(1, found.getAdapter().getCount());
        shadowOf(found).performItemClick(0);
        search.setText("");
        assertEquals(0, found.getCount());
        // position 4 is the fourth item, under the refresh header
        shadowOf(items).performItemClick(4);
        List<String> names = new ArrayList<String>();
        for (PatrolIssuesInfo info : chooser.getCheckedIssues()) {
            names.add(info.getName());
        }
        assertEquals("[灭火器压力正常, 门窗锁闭]", names.toString());

        PatrolChooseIssuesGroupFragment groups = new PatrolChooseIssuesGroupFragment();
        Bundle all = new Bundle();
        all.putInt("type_key", 1);
        groups.setArguments(all);
        host(groups);
        final android.widget.ExpandableListView list = (android.widget.ExpandableListView) groups.getView().findViewById(R.id.lv_content);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        View fire = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        fire.findViewById(R.id.cb_check).performClick();
        assertEquals(2, groups.getCheckedIssues().size());
    }
}
