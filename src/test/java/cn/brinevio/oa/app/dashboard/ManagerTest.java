package cn.brinevio.oa.app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brinevio.oa.app.MainActivity;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.app.activity.AppEntranceActivity;
import cn.brinevio.oa.app.dashboardV2.DashBoardManagerActivity;
import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;
import cn.brinevio.oa.app.dashboardV2.storage.DashBoardItems;
import cn.brinevio.oa.app.dashboardV2.view.DashBoardItemManagerView;
import cn.brinevio.oa.app.joyengine.YellowPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The manager opened from the workbench's settings button removes, adds and sends items to
 * the desktop, and hands the lists back to the workbench.
 */
public class ManagerTest extends DashboardTestCase {

    private MainActivity main;
    private ShadowActivity.IntentForResult request;

    private DashBoardManagerActivity openManager() throws Exception {
        main = openWorkbench("13800000001", "123456");
        click(main.findViewById(R.id.iv_setting));
        request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(DashBoardManagerActivity.class.getName(), request.intent.getComponent().getClassName());
        return Robolectric.buildActivity(DashBoardManagerActivity.class, request.intent).setup().get();
    }

    private static View managerItem(Activity manager, String title) {
        DashBoardItemManagerView view = (DashBoardItemManagerView) ((ViewGroup) manager.findViewById(R.id.rl_root)).getChildAt(0);
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            TextView text = (TextView) child.findViewById(R.id.tv_title);
            if (text != null && child.findViewById(R.id.iv_icon) != null && title.contentEquals(text.getText())) {
                return child;
            }
        }
        throw new AssertionError("no item " + title);
    }

    /** A long press on the item opens its operation menu; returns the menu's action views. */
    private static List<View> longPress(View item) {
        DashBoardItemManagerView parent = (DashBoardItemManagerView) item.getParent();
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        item.performLongClick();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        ViewGroup actions = (ViewGroup) menu.getContentView();
        List<View> views = new ArrayList<>();
        for (int i = 0; i < actions.getChildCount(); i++) {
            views.add(actions.getChildAt(i));
        }
        return views;
    }

    private Bundle backToWorkbench(DashBoardManagerActivity manager) {
        manager.onBackPressed();
        Intent result = shadowOf(manager).getResultIntent();
        shadowOf(main).receiveResult(request.intent, shadowOf(manager).getResultCode(), result);
        return result.getBundleExtra("key_bundle");
    }

    private static List<String> titles(List<DashBoardItemV2> items) {
        List<String> titles = new ArrayList<>();
        for (DashBoardItemV2 item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void removedItemLeavesTheWorkbenchAndCanBeAddedBack() throws Exception {
        DashBoardManagerActivity manager = openManager();
        List<View> actions = longPress(managerItem(manager, "黄页"));
        assertEquals("移除", ((TextView) actions.get(0)).getText());
        click(actions.get(0));

        // the removed item waits in the hidden list for the picker
        Field saver = DashBoardManagerActivity.class.getDeclaredField("saveExecutor");
        saver.setAccessible(true);
        ((ExecutorService) saver.get(manager)).submit(() -> { }).get();
        assertTrue(titles(DashBoardItems.loadHiddenItems()).contains("黄页"));
        Bundle lists = backToWorkbench(manager);
        assertFalse(titles(lists.<DashBoardItemV2>getParcelableArrayList("key_mainlist")).contains("黄页"));
        assertFalse(gridTitles(main.getWindow().getDecorView()).contains("黄页"));

        // "添加" opens the picker with the hidden items; choosing index 0 brings it back
        manager = Robolectric.buildActivity(DashBoardManagerActivity.class, request.intent).setup().get();
        click(managerItem(manager, "添加"));
        ShadowActivity.IntentForResult picker = shadowOf(manager).getNextStartedActivityForResult();
        assertEquals(AppEntranceActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals("action_app_add", picker.intent.getAction());
        List<DashBoardItemV2> offered = picker.intent.getParcelableArrayListExtra("AdditionalIcons");
        assertEquals("黄页", offered.get(0).getTitle());
        shadowOf(manager).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("index", 0));
        assertNotNull(managerItem(manager, "黄页"));
    }

    @Test
    public void sendToDesktopBroadcastsAShortcutToTheItemsScreen() throws Exception {
        DashBoardManagerActivity manager = openManager();
        click(longPress(managerItem(manager, "黄页")).get(1));

        Intent shortcut = null;
        for (Intent broadcast : shadowOf(app()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(broadcast.getAction())) {
                shortcut = broadcast;
            }
        }
        assertNotNull(shortcut);
        assertEquals("黄页", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(YellowPageActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void managerOpenedWithoutListsReturnsTheSavedWorkbench() throws Exception {
        logIn("13800000001", "123456");
        DashBoardManagerActivity manager = Robolectric.buildActivity(DashBoardManagerActivity.class,
                new Intent(app(), DashBoardManagerActivity.class)).setup().get();
        manager.onBackPressed();
        Bundle lists = shadowOf(manager).getResultIntent().getBundleExtra("key_bundle");
        List<DashBoardItemV2> mainList = lists.getParcelableArrayList("key_mainlist");
        assertTrue(titles(mainList).toString(), titles(mainList).contains("黄页"));
    }
}
