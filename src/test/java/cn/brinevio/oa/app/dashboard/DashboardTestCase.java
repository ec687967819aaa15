package cn.brinevio.oa.app.dashboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brinevio.oa.app.MainActivity;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.ServerTestCase;
import cn.brinevio.oa.app.StartTest;
import cn.brinevio.oa.app.dashboardV2.view.DashBoardItemView;
import cn.brinevio.oa.app.permission.PermissionManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Logs in and opens the workbench tab of the main screen, as the program does.
 */
abstract class DashboardTestCase extends ServerTestCase {

    @Before
    public void resetPermissions() {
        // the permission codes live in a singleton that outlives one test
        PermissionManager.getInstance().setCodes(null);
    }

    static void logIn(String phone, String password) throws Exception {
        Method logIn = StartTest.class.getDeclaredMethod("logIn", String.class, String.class);
        logIn.setAccessible(true);
        logIn.invoke(null, phone, password);
    }

    /**
     * Clicks and lets the main looper run: ButterKnife's click listeners ignore a click until the
     * previous one's re-enable message has run.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in as the seed user and opens the main screen with the workbench tab. */
    static MainActivity openWorkbench(String phone, String password) throws Exception {
        logIn(phone, password);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> app().getSharedPreferences("areadeCoupling", 0).contains("areade_coupling"));
        return main;
    }

    /** The titles of the grid cells, page by page. */
    static List<String> gridTitles(View root) {
        List<String> titles = new ArrayList<>();
        for (View cell : gridCells(root)) {
            titles.add(((TextView) cell.findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /** The grid pages held by the pager's adapter. */
    @SuppressWarnings("unchecked")
    static List<DashBoardItemView> gridPages(View root) {
        ViewPager pager = (ViewPager) root.findViewById(R.id.vp_container);
        try {
            Field items = pager.getAdapter().getClass().getDeclaredField("items");
            items.setAccessible(true);
            return (List<DashBoardItemView>) items.get(pager.getAdapter());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static List<View> gridCells(View root) {
        List<View> cells = new ArrayList<>();
        for (DashBoardItemView page : gridPages(root)) {
            for (int i = 0; i < page.getChildCount(); i++) {
                cells.add(page.getChildAt(i));
            }
        }
        return cells;
    }

    static View cell(View root, String title) {
        for (View cell : gridCells(root)) {
            if (title.equals(((TextView) cell.findViewById(R.id.tv_title)).getText().toString())) {
                return cell;
            }
        }
        throw new AssertionError("no cell " + title + " in " + gridTitles(root));
    }

    /** The text views below a view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
