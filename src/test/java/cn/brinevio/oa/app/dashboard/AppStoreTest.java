package cn.brinevio.oa.app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brinevio.oa.app.MainActivity;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.app.activity.AppDetailsActivity;
import cn.brinevio.oa.app.app.activity.AppEntranceActivity;
import cn.brinevio.oa.app.app.activity.AppManagerActivity;
import cn.brinevio.oa.app.app.download.AppDownloadManager;
import cn.brinevio.oa.app.app.fragment.AppListFragment;
import cn.brinevio.oa.app.app.fragment.AppLocalFragment;
import cn.brinevio.oa.app.app.widget.swipe.SwipeMenuListView;
import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;
import cn.brinevio.oa.app.dashboardV2.storage.DashBoardItems;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The app picker and card apps, app details, downloads and the app manager.
 */
public class AppStoreTest extends DashboardTestCase {

    @Before
    public void forgetDownloads() throws Exception {
        // downloaded packages go to external storage, as on a phone with an SD card
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the download manager keeps its tasks in static fields
        for (String name : new String[]{"tasksByPackage", "pendingTasks", "runningTasks"}) {
            Field field = AppDownloadManager.class.getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(null);
            if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else {
                ((java.util.Collection<?>) value).clear();
            }
        }
    }

    private static ListAdapter adapter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f != null && f.getChildFragmentManager().getFragments() != null) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) {
                        return type.cast(child);
                    }
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View row(ListView list, int position) {
        return adapter(list).getView(position, null, list);
    }

    private static AppEntranceActivity openPicker(ArrayList<DashBoardItemV2> hidden, ArrayList<String> added) {
        Intent intent = new Intent(app(), AppEntranceActivity.class).setAction("action_app_add")
                .putExtra("requestCode", 1)
                .putStringArrayListExtra("additional", added)
                .putParcelableArrayListExtra("AdditionalIcons", hidden);
        return Robolectric.buildActivity(AppEntranceActivity.class, intent).setup().get();
    }

    private static ArrayList<DashBoardItemV2> hiddenYellowPage() {
        ArrayList<DashBoardItemV2> hidden = new ArrayList<>();
        for (DashBoardItemV2 item : DashBoardItems.loadDefaultItems()) {
            if ("黄页".equals(item.getTitle())) {
                hidden.add(item);
            }
        }
        return hidden;
    }

    @Test
    public void pickerOffersHiddenItemsAndServerAppsAndReturnsTheChoice() throws Exception {
        logIn("13800000001", "123456");
        AppEntranceActivity picker = openPicker(hiddenYellowPage(), new ArrayList<>(Arrays.asList("com.example.mail")));
        assertEquals("应用添加", picker.getTitle().toString());
        ListView list = (ListView) fragment(picker, AppListFragment.class).getView().findViewById(R.id.lv_app_list);
        // the hidden item, then the business apps without the one already on the workbench
        waitFor(() -> adapter(list).getCount() == 2);
        assertEquals("黄页", ((TextView) row(list, 0).findViewById(R.id.tv_app_title)).getText().toString());
        View notes = row(list, 1);
        assertEquals("随手记", ((TextView) notes.findViewById(R.id.tv_app_title)).getText().toString());
        assertEquals("1200人下载 | 5MB", ((TextView) notes.findViewById(R.id.tv_app_info)).getText().toString());

        row(list, 0).findViewById(R.id.btn_app_add).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(0, shadowOf(picker).getResultIntent().getIntExtra("index", -1));
    }

    @Test
    public void localTabOffersInstalledAppsNotOnTheWorkbench() throws Exception {
        logIn("13800000001", "123456");
        installLauncherApp("com.example.camera", "相机");
        installLauncherApp("com.example.mail", "企业邮箱");
        // the manager passes the packages on the workbench, this app's own among them
        AppEntranceActivity picker = openPicker(new ArrayList<DashBoardItemV2>(),
                new ArrayList<>(Arrays.asList(app().getPackageName(), "com.example.mail")));
        picker.findViewById(R.id.tv_app_local).performClick();
        waitFor(() -> {
            for (Fragment f : fragment(picker, cn.brinevio.oa.app.app.fragment.AppOtherFragment.class)
                    .getChildFragmentManager().getFragments()) {
                if (f instanceof AppLocalFragment && f.getView() != null) {
                    return adapter((ListView) f.getView().findViewById(R.id.lv_app_list)).getCount() == 1;
                }
            }
            return false;
        });
        ListView list = (ListView) fragment(picker, AppLocalFragment.class).getView().findViewById(R.id.lv_app_list);
        View camera = row(list, 0);
        assertEquals("相机", ((TextView) camera.findViewById(R.id.tv_app_title)).getText().toString());
        camera.findViewById(R.id.btn_app_add).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("com.example.camera", result.getStringExtra("pkg"));
        assertEquals("相机", result.getStringExtra("appName"));
    }

    private static void installLauncherApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        resolve.activityInfo.name = packageName + ".Main";
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        resolve.nonLocalizedLabel = label;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(launcher, resolve);
    }

    @Test
    public void cardAppDownloadsInstallsAndShowsDetails() throws Exception {
        logIn("13800000001", "123456");
        AppEntranceActivity cards = Robolectric.buildActivity(AppEntranceActivity.class,
                new Intent("action_card_app").setClass(app(), AppEntranceActivity.class)).setup().get();
        assertEquals("卡应用下载", cards.getTitle().toString());
        ListView list = (ListView) fragment(cards, AppListFragment.class).getView().findViewById(R.id.lv_app_list);
        waitFor(() -> adapter(list).getCount() == 1);
        View bus = row(list, 0);
        Button button = (Button) bus.findViewById(R.id.btn_app_download);
        assertEquals("下载", button.getText().toString());

        button.performClick();
        waitFor(() -> {
            Intent next = shadowOf(app()).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        java.util.zip.ZipFile apk = new java.util.zip.ZipFile(install.getData().getPath());
        assertEquals("com.example.buscard", new String(org.apache.commons.io.IOUtils.toByteArray(
                apk.getInputStream(apk.getEntry("buscard-2.0.apk"))), "UTF-8"));
        apk.close();
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("下载完成，点击安装", shadowOf(done).getContentText().toString());
        waitFor(() -> "安装".equals(((Button) row(list, 0).findViewById(R.id.btn_app_download)).getText().toString()));

        // the row opens the app's details
        list.performItemClick(row(list, 0), 0, 0);
        Intent details = shadowOf(cards).getNextStartedActivity();
        AppDetailsActivity detailsScreen = Robolectric.buildActivity(AppDetailsActivity.class, details).setup().get();
        assertEquals("应用详情", detailsScreen.getTitle().toString());
        List<String> shown = texts(detailsScreen.findViewById(R.id.app_details_container));
        assertTrue(shown.toString(), shown.contains("公交卡"));
        assertTrue(shown.contains("300人下载 | 3MB"));
    }

    @Test
    public void failedDownloadsFreeTheirSlots() throws Exception {
        logIn("13800000001", "123456");
        JsonArray cardApps = server.db.getAsJsonObject("marketApps").getAsJsonArray("cardapps");
        cardApps.get(0).getAsJsonObject().remove("apk");
        // two downloads without a package fill both slots and fail; the third still runs
        AppDownloadManager.startDownload(app(), "com.example.mail");
        AppDownloadManager.startDownload(app(), "com.example.buscard");
        AppDownloadManager.DownloadTask notes = AppDownloadManager.startDownload(app(), "com.example.notes");
        waitFor(() -> notes.getState() == AppDownloadManager.DownloadState.FINISHED);
        assertNotNull(notes.getFinishedFile());
    }

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshShowsTheFirst() throws Exception {
        logIn("13800000001", "123456");
        JsonArray business = server.db.getAsJsonObject("marketApps").getAsJsonArray("business");
        for (int i = 0; i < 23; i++) {
            JsonObject app = new JsonObject();
            app.addProperty("packageName", "com.example.app" + i);
            app.addProperty("name", "应用" + i);
            business.add(app);
        }
        AppEntranceActivity picker = openPicker(new ArrayList<DashBoardItemV2>(), new ArrayList<String>());
        AppListFragment remote = fragment(picker, AppListFragment.class);
        ListView list = (ListView) remote.getView().findViewById(R.id.lv_app_list);
        waitFor(() -> adapter(list).getCount() == 20);
        remote.onLoadMore();
        waitFor(() -> adapter(list).getCount() == 25);
        assertEquals("应用22", ((TextView) row(list, 24).findViewById(R.id.tv_app_title)).getText().toString());
        remote.onRefresh();
        waitFor(() -> adapter(list).getCount() == 20);
    }

    @Test
    public void downloadManagerFromTheWorkbenchListsRowsWithSwipeMenus() throws Exception {
        MainActivity main = openWorkbench("13800000001", "123456");
        cell(main.getWindow().getDecorView(), "下载管理").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AppManagerActivity.class.getName(), intent.getComponent().getClassName());
        AppManagerActivity manager = Robolectric.buildActivity(AppManagerActivity.class, intent).setup().get();
        SwipeMenuListView list = (SwipeMenuListView) manager.findViewById(R.id.app_manager_list);
        assertEquals(5, list.getAdapter().getCount());
        List<String> row = texts(list.getAdapter().getView(0, null, list));
        assertTrue(row.toString(), row.contains("Open"));
    }

    @Test
    public void refreshLeavesOutTheAppsAlreadyOnTheWorkbench() throws Exception {
        logIn("13800000001", "123456");
        AppEntranceActivity picker = openPicker(new ArrayList<DashBoardItemV2>(),
                new ArrayList<>(Arrays.asList("com.example.mail")));
        AppListFragment remote = fragment(picker, AppListFragment.class);
        ListView list = (ListView) remote.getView().findViewById(R.id.lv_app_list);
        waitFor(() -> adapter(list).getCount() == 1);
        JsonObject fresh = new JsonObject();
        fresh.addProperty("packageName", "com.example.fresh");
        fresh.addProperty("name", "新应用");
        server.db.getAsJsonObject("marketApps").getAsJsonArray("business").add(fresh);
        remote.onRefresh();
        // the notes app and the new one; the mail app on the workbench stays out
        waitFor(() -> adapter(list).getCount() != 1);
        assertEquals(2, adapter(list).getCount());
        assertEquals("新应用", ((TextView) row(list, 1).findViewById(R.id.tv_app_title)).getText().toString());
    }
}
