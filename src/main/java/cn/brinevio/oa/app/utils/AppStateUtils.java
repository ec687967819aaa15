/*
 * Groups static helpers for runtime state: per-thread reusable drawing objects, launcher shortcut
 * checks and removal, and login checks based on the stored user session. The four ThreadLocal
 * getters create one object per thread on first call and then return that same instance, so code
 * on one thread shares it and must not hold it across other calls that use it.
 */
package cn.brinevio.oa.app.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.login.auth.LoginState;

/**
 * APP运行的一些状态通用功能类
 */
public class AppStateUtils {

    /**
     * √
     */
    public static final String CHECK_MARK = String.valueOf((char) 0x221A);

    /**
     * □
     */
    public static final String BOX_MARK = String.valueOf((char) 0x25A1);

    /**
     * Each thread gets its own instance, so these shared drawing objects need no locking between
     * threads.
     */
    private static final ThreadLocal<Paint> PAINT = new ThreadLocal<Paint>();
    private static final ThreadLocal<Canvas> CANVAS = new ThreadLocal<Canvas>();
    private static final ThreadLocal<Rect> RECT = new ThreadLocal<Rect>();
    private static final ThreadLocal<Rect> TEMP_RECT = new ThreadLocal<Rect>();

    public static Paint getPaint() {
        if (PAINT.get() == null) {
            Paint p = new Paint();
            // Bitmap filtering is set only at creation; any later change by a caller stays on this
            // thread's shared Paint.
            p.setFilterBitmap(true);
            PAINT.set(p);
        }
        return PAINT.get();
    }

    public static Canvas getCanvas() {
        if (CANVAS.get() == null) {
            Canvas c = new Canvas();
            CANVAS.set(c);
        }
        return CANVAS.get();
    }

    public static Rect getRect() {
        if (RECT.get() == null) {
            Rect r = new Rect();
            RECT.set(r);
        }
        return RECT.get();
    }

    /**
     * Kept apart from getRect so a caller can use two rectangles at once on the same thread.
     */
    public static Rect getTempRect() {
        if (TEMP_RECT.get() == null) {
            Rect r = new Rect();
            TEMP_RECT.set(r);
        }
        return TEMP_RECT.get();
    }

    /**
     * Returns true when the launcher favorites provider holds at least one row whose title equals
     * the given title; a null cursor counts as no shortcut.
     */
    public static boolean hasShortcut(Context context, String title) {
        Cursor c = context.getContentResolver().query(
                Uri.parse("content://com.sec.android.app.launcher.settings/favorites?notify=true"),
                new String[] { "title", "iconResource" }, "title=?", new String[] { title }, null);
        boolean result = (c != null && c.getCount() > 0);
        if (c != null) {
            c.close();
        }
        return result;
    }

    public static void removeShortcut(Context context, String shortcutName, String shortcutActivityName) {
        // The shortcut to remove is matched by its name and by an intent that targets the named
        // activity inside this app's own package.
        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        // 快捷方式名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
        shortcut.putExtra("duplicate", false); // 不允许重复创建
        Intent shortcutIntent = new Intent(Intent.ACTION_VIEW);
        shortcutIntent.addCategory(Intent.CATEGORY_DEFAULT);
        shortcutIntent.setComponent(new ComponentName(context.getPackageName(), shortcutActivityName));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        context.sendBroadcast(shortcut);

        // Removing the shortcut with this name also shows a long toast telling the user the entry
        // has moved.
        if ("扫码考勤".equals(shortcutName)) {
            ToastUtils.showLongToast("扫码考勤已改为扫一扫，原快捷方式已被删除，如需要添加请从工作台手动操作");
        }
    }

    /**
     * 检查用户的登录状态
     * 
     * @param context
     * @return 是否未登录
     */
    public static boolean isNotLoggedIn(Context context) {
        UserInfo user = UserSession.getUserInfo(context);

        // Counts as logged out if the login flag is false, no user is stored, or the stored user
        // id is 0.
        return !LoginState.isLoggedIn(context) || user == null || user.getId() == 0;
    }

    /**
     * Unlike isNotLoggedIn, this ignores the login flag and only checks for a stored user with a
     * non-zero id.
     */
    public static boolean isUserInfoEmpty(Context context) {
        UserInfo user = UserSession.getUserInfo(context);
        return user == null || user.getId() == 0;
    }
}
