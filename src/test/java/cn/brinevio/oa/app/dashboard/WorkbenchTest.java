package cn.brinevio.oa.app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.TextView;

import cn.brinevio.oa.app.MainActivity;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.dashboardV2.DashBoardFragmentV2;
import cn.brinevio.oa.app.dashboardV2.ThirdMicroAppActivity;
import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;
import cn.brinevio.oa.app.dashboardV2.storage.DashBoardItems;
import cn.brinevio.oa.app.dashboardV2.view.RecommendThirdAppView;
import cn.brinevio.oa.app.joyengine.YellowPageActivity;
import cn.brinevio.oa.app.openplatform.activity.OpenPlatFormActivity;
import cn.brinevio.oa.app.permission.PermissionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The workbench tab builds its items from the bundled defaults, the saved files and the
 * server's postlogin answer, and an item click opens its screen.
 */
public class WorkbenchTest extends DashboardTestCase {

    @Test
    public void workbenchShowsDefaultsServerAppsAndRecommendations() throws Exception {
        MainActivity main = openWorkbench("13800000001", "123456");

        List<String> titles = gridTitles(main.getWindow().getDecorView());
        assertTrue(titles.toString(), titles.contains("黄页"));
        assertTrue(titles.contains("扫一扫"));
        // disabled for the enterprise by the server (status 1)
        assertFalse(titles.contains("足迹"));
        // the enterprise's H5 app and the ordered micro-app come last
        assertEquals("企业公告", titles.get(titles.size() - 2));
        assertEquals("报销助手", titles.get(titles.size() - 1));
        assertEquals(2, gridPages(main.getWindow().getDecorView()).size());

        assertTrue(((TextView) main.findViewById(R.id.tv_date)).getText().toString().endsWith("张三"));
        // three micro-apps not yet ordered, then "更多"
        RecommendThirdAppView recommend = (RecommendThirdAppView) main.findViewById(R.id.recommend_view);
        assertEquals(4, recommend.getChildCount());
        assertEquals("更多", texts(recommend.getChildAt(3)).get(0));
        // the server's permission scopes are in force
        assertTrue(PermissionManager.getInstance().hasGroupThreeOrFourPermission());
        assertTrue(app().getSharedPreferences("areadeCoupling", 0).getString("areade_coupling", "").endsWith(",true,1001"));

        // a recommended app opens its details for a result
        click(recommend.getChildAt(0));
        ShadowActivity.IntentForResult details = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ThirdMicroAppActivity.class.getName(), details.intent.getComponent().getClassName());
        assertEquals(427, details.requestCode & 0xffff);
    }

    @Test
    public void itemsNeedingANewerSystemAreLeftOut() throws Exception {
        List<DashBoardItemV2> saved = new ArrayList<>(DashBoardItems.loadDefaultItems());
        saved.get(0).setSdkVersion(Build.VERSION.SDK_INT + 1);
        DashBoardItems.saveItems(saved);
        MainActivity main = openWorkbench("13800000001", "123456");
        assertFalse(gridTitles(main.getWindow().getDecorView()).contains(saved.get(0).getTitle()));
    }

    @Test
    public void itemClickOpensTheScreenOrTheH5Page() throws Exception {
        MainActivity main = openWorkbench("13800000001", "123456");

        cell(main.getWindow().getDecorView(), "黄页").performClick();
        Intent screen = shadowOf(main).getNextStartedActivity();
        assertEquals(YellowPageActivity.class.getName(), screen.getComponent().getClassName());

        cell(main.getWindow().getDecorView(), "企业公告").performClick();
        Intent h5 = shadowOf(main).getNextStartedActivity();
        assertEquals(OpenPlatFormActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals("https://h5.example/notice/index.html", h5.getStringExtra("dashboard_item_url"));
        assertEquals("企业公告", h5.getStringExtra("dashboard_item_title"));
    }

    @Test
    public void anotherUserSeesOnlyTheirOrdersAndRights() throws Exception {
        MainActivity main = openWorkbench("13800000002", "654321");
        List<String> titles = gridTitles(main.getWindow().getDecorView());
        assertFalse(titles.contains("报销助手"));
        assertTrue(titles.contains("企业公告"));
        assertFalse(PermissionManager.getInstance().hasGroupThreeOrFourPermission());
    }

    @Test
    public void removedPackageLeavesTheWorkbench() throws Exception {
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = notes.packageName;
        activity.name = "com.example.notes.MainActivity";
        notes.activities = new ActivityInfo[]{activity};
        shadowOf(app().getPackageManager()).installPackage(notes);
        DashBoardItemV2 item = new DashBoardItemV2();
        item.setId(900);
        item.setType(DashBoardItemV2.TYPE_APK);
        item.setTitle("随手记");
        item.setPackageName("com.example.notes");
        item.setClassName("com.example.notes.MainActivity");
        List<DashBoardItemV2> saved = new ArrayList<>(DashBoardItems.loadDefaultItems());
        saved.add(item);
        DashBoardItems.saveItems(saved);

        MainActivity main = openWorkbench("13800000001", "123456");
        assertTrue(gridTitles(main.getWindow().getDecorView()).contains("随手记"));

        shadowOf(app().getPackageManager()).deletePackage("com.example.notes");
        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        waitFor(() -> !gridTitles(main.getWindow().getDecorView()).contains("随手记"));
        // the fragment saves on its own thread; reading while it writes would race the write
        Field saver = DashBoardFragmentV2.class.getDeclaredField("executor");
        saver.setAccessible(true);
        ((ExecutorService) saver.get(main.getSupportFragmentManager().findFragmentById(R.id.main_content)))
                .submit(() -> { }).get();
        for (DashBoardItemV2 left : DashBoardItems.loadItems()) {
            assertFalse("com.example.notes".equals(left.getPackageName()));
        }
    }

    @Test
    public void failedPostLoginKeepsTheLocalWorkbench() throws Exception {
        server.db.getAsJsonObject("dashboardModules").remove("7");
        server.db.remove("thirdApps");
        MainActivity main = openWorkbench("13800000001", "123456");
        assertTrue(app().getSharedPreferences("areadeCoupling", 0).getString("areade_coupling", "").startsWith("0,false"));
        List<String> titles = gridTitles(main.getWindow().getDecorView());
        assertTrue(titles.contains("足迹"));
        assertFalse(titles.contains("企业公告"));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
