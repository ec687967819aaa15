package cn.brinevio.oa.app.doorlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.brinevio.oa.app.LaunchActivity;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.StartTest;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.band.BandAir;
import cn.brinevio.oa.app.doorlock.acitvity.DoorLockHomeActivity;
import cn.brinevio.oa.app.doorlock.acitvity.DoorSettingActivity;
import cn.brinevio.oa.app.doorlock.bean.LockInfo;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.intelligentlockblelib.pigcms.blelib.BleService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import standin.lock.DoorLock;

public class DoorLockHomeActivityTest extends ServerTestCase {

    private static final String LOCK_MAC = "C0:11:22:33:44:01";

    private DoorLockHomeActivity openScreen() {
        BleService service = Robolectric.setupService(BleService.class);
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BleService.class),
                new ComponentName(app, BleService.class), service.onBind(null));
        return Robolectric.buildActivity(DoorLockHomeActivity.class).setup().get();
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @SuppressWarnings("unchecked")
    private static List<LockInfo> shownLocks(DoorLockHomeActivity screen) throws Exception {
        Field f = DoorLockHomeActivity.class.getDeclaredField("TempLockInfoList");
        f.setAccessible(true);
        return (List<LockInfo>) f.get(screen);
    }

    private JsonObject serverLock(int devid) {
        for (JsonElement e : server.db.getAsJsonArray("locks")) {
            if (e.getAsJsonObject().get("devid").getAsInt() == devid) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void listsTheUsersLocksConnectsAndOpensTheDoor() throws Exception {
        StartTest.logIn("13800000001", "123456");
        BandAir.bluetoothOn();
        DoorLock lock = new DoorLock(LOCK_MAC, "0011223344556677");
        BluetoothDevice device = BandAir.inRange(lock, "LOCK-501");
        final DoorLockHomeActivity screen = openScreen();
        final ListView list = (ListView) screen.findViewById(R.id.lv_lock_list);
        waitFor(() -> list.getAdapter() != null && rows(list) != null && rows(list).getCount() == 2);
        assertEquals("A座301会议室", shownLocks(screen).get(0).getRoomname());

        // the lock advertises its id; the screen matches it to the server's lock
        BandAir.advertise(device, -50, lock.scanRecord());
        waitFor(() -> LOCK_MAC.equals(shownLocks(screen).get(0).getBlueMac()));

        View row = rows(list).getView(0, null, list);
        row.findViewById(R.id.ll_lock_item).performClick();
        waitFor(() -> shownLocks(screen).get(0).isConnecting());

        row.findViewById(R.id.iv_lock_open).performClick();
        waitFor(lock::isUnlocked);
        assertEquals("13800000001", lock.getWhitelisted());
        waitFor(() -> "01".equals(serverLock(501).get("lockstatus").getAsString()));
        waitFor(() -> "房门已打开".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.db.getAsJsonArray("lockLogs").get(0).getAsJsonObject().get("opened").getAsBoolean());
        screen.finish();
    }

    @Test
    public void searchKeepsTheRoomsWhoseNameHoldsTheText() throws Exception {
        StartTest.logIn("13800000001", "123456");
        BandAir.bluetoothOn();
        final DoorLockHomeActivity screen = openScreen();
        final ListView list = (ListView) screen.findViewById(R.id.lv_lock_list);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 2);
        EditText search = (EditText) screen.findViewById(R.id.lock_search_input);
        search.setText("B座");
        assertEquals(1, rows(list).getCount());
        assertEquals("B座102办公室", shownLocks(screen).get(0).getRoomname());
        search.setText("  ");
        assertEquals(2, rows(list).getCount());
        screen.finish();
    }

    @Test
    public void openingWithoutAConnectionAsksToWait() throws Exception {
        StartTest.logIn("13800000001", "123456");
        BandAir.bluetoothOn();
        final DoorLockHomeActivity screen = openScreen();
        final ListView list = (ListView) screen.findViewById(R.id.lv_lock_list);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 2);
        rows(list).getView(1, null, list).findViewById(R.id.iv_lock_open).performClick();
        assertEquals("正在连接门锁，请稍后", ShadowToast.getTextOfLatestToast());
        assertEquals("00", serverLock(502).get("lockstatus").getAsString());
    }

    @Test
    public void loggedOutGoesToTheLaunchScreenAndClosesCleanly() {
        UserSession.logout(RuntimeEnvironment.getApplication());
        ActivityController<DoorLockHomeActivity> controller = Robolectric.buildActivity(DoorLockHomeActivity.class).setup();
        DoorLockHomeActivity screen = controller.get();
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        controller.pause().stop().destroy();
        assertNull(screen.findViewById(R.id.lv_lock_list));
    }

    @Test
    public void doorSettingsScreenShowsItsTitle() {
        DoorSettingActivity settings = Robolectric.setupActivity(DoorSettingActivity.class);
        assertEquals("门禁设置", settings.getTitle().toString());
    }

    @Test
    public void searchingWhileNoLockIsListedChangesNothing() throws Exception {
        StartTest.logIn("13800000001", "123456");
        BandAir.bluetoothOn();
        for (JsonElement e : server.db.getAsJsonArray("locks")) {
            e.getAsJsonObject().addProperty("rightuserid", 0); // the server lists no lock for the user
        }
        final DoorLockHomeActivity screen = openScreen();
        ((EditText) screen.findViewById(R.id.lock_search_input)).setText("A座");
        assertNull(shownLocks(screen));
        screen.finish();
    }
}
