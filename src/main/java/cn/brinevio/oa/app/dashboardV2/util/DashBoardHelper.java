/*
 * Collects dashboard behaviour that keeps no state of its own. It routes a tapped item to the
 * right action, places a home-screen shortcut for an item, turns an item back into the add
 * placeholder, builds a dated greeting and saves a per-user coupling choice to shared preferences.
 * onItemClick is the main path. It reports stats first, then opens the manager, a web view, the
 * installed app or activity, or drives the download and install of a missing app. createShortcut
 * follows the same class-name rule to pick the intent the shortcut launches.
 */
package cn.brinevio.oa.app.dashboardV2.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.app.download.AppDownloadManager;
import cn.brinevio.oa.app.app.prefs.ApkInstaller;
import cn.brinevio.oa.app.dashboardV2.DashBoardManagerActivity;
import cn.brinevio.oa.app.dashboardV2.bean.DashBoardItemV2;
import cn.brinevio.oa.app.packages.PackageUtils;
import cn.brinevio.oa.app.openplatform.activity.OpenPlatFormActivity;
import cn.brinevio.oa.app.utils.StatUtils;
import cn.brinevio.oa.app.utils.ToastUtils;

import com.evlevio.nfc.util.MessageUtil;

import java.util.Calendar;

/**
 * 工作台相关的工具类
 */
public class DashBoardHelper {

    /**
     * These are single-character marks built from char code points, and shortenTitle strips both
     * from titles before they label a shortcut.
     */
    public static final String CHECK_MARK = String.valueOf((char) 8730);
    public static final String UNCHECK_MARK = String.valueOf((char) 9633);

    /**
     * 将选择的应用信息存入缓存
     *
     * @param pkgName    应用包名
     * @param clockCoupl 是否苦勾
     */
    public static void saveCoupling(String pkgName, boolean clockCoupl) {
        StringBuilder accFlag = new StringBuilder();
        accFlag.append("" + UserSession.getUserInfo(MainApplication.getAppContext()).getId());
        Context context = MainApplication.getAppContext();
        MessageUtil.init();
        SharedPreferences preferences = context.getSharedPreferences("areadeCoupling", Context.MODE_PRIVATE);
        StringBuilder builder = new StringBuilder();
        // The stored value is one comma-joined string of package name, flag and current user id,
        // so com.example.app, true and user 42 give com.example.app,true,42. Each call overwrites
        // the previous entry under the same key.
        builder.append(pkgName).append(",").append(clockCoupl).append(",").append(accFlag);
        preferences.edit().putString("areade_coupling", builder.toString()).commit();
    }

    /**
     * 构建问候语
     */
    public static String buildGreeting() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added to get the calendar month.
        int month = calendar.get(Calendar.MONTH) + 1;
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String name = UserSession.getUserInfo(MainApplication.getAppContext()).getName();
        String greet;
        // Hours 6 to 11 give the morning greeting and 12 to 17 the afternoon one. Everything else,
        // including 0 to 5, falls to the evening greeting, so 14:00 on 5 March gives 3月5日 下午好
        // followed by the user's name.
        if (hour > 5 && hour < 12) {
            greet = new String("早上好");
        } else if (hour >= 12 && hour < 18) {
            greet = new String("下午好");
        } else {
            greet = new String("晚上好");
        }
        return month + "月" + dayOfMonth + "日 " + greet + " " + name;
    }

    /**
     * 工作台入口点击事件
     */
    public static void onItemClick(Context context, Fragment fragment, DashBoardItemV2 info) {
        if (info != null) {
            // Stats are reported before any branch runs, so a tap on a matching item is counted
            // whether it then opens, downloads or waits.
            reportItemStat(info);
            if (info.getType() == DashBoardItemV2.TYPE_TOP_ADD) {
                if (fragment != null) {
                    DashBoardManagerActivity.launch(fragment, context, 425);
                }
            } else {
                if (info.getType() == DashBoardItemV2.TYPE_HFIVE) {
                    openWebview(context, info);
                } else {
                    if (info.isInstalled()) {
                        // An empty class name or the DEFAULT_CLASS value opens the package as a
                        // whole. Any other class name is started directly as that activity.
                        if (TextUtils.isEmpty(info.getClassName()) || TextUtils.equals(info.getClassName(), DashBoardItemV2.DEFAULT_CLASS)) {
                            launchApp(context, info);
                        } else {
                            launchActivity(context, info);
                        }
                    } else {
                        // Download tasks are looked up by package name. No task starts a new
                        // download, and a finished task with a file opens the installer. A
                        // finished task without a file does nothing, and any other state only
                        // shows the still-downloading toast.
                        AppDownloadManager.DownloadTask task = AppDownloadManager.getTask(info.getPackageName());
                        if (task == null) {
                            ToastUtils.showLongToast("开始下载");
                            AppDownloadManager.startDownload(context, info.getPackageName());
                        } else {
                            if (task.getState() == AppDownloadManager.DownloadState.FINISHED) {
                                if (task.getFinishedFile() != null) {
                                    ApkInstaller.installApk(context, task.getFinishedFile());
                                }
                            } else {
                                ToastUtils.showLongToast("应用正在下载中请稍候");
                            }
                        }
                    }
                }
            }
        }
    }

    private static void openWebview(Context context, DashBoardItemV2 info) {
        if (info != null) {
            OpenPlatFormActivity.start(context, info.getWebviewUrl(), info.getTitle(MainApplication.getAppContext()));
        }
    }

    private static void launchApp(Context context, DashBoardItemV2 info) {
        PackageManager pm = context.getPackageManager();
        // PackageUtils.isInstalled is checked first, and the special-case component and the
        // package launch intent are tried only when it reports the package missing.
        if (PackageUtils.isInstalled(info.getPackageName())) {
            PackageUtils.openApp(context, info.getPackageName());
        } else if ("cn.com.ctbri.pptoc".equals(info.getPackageName())) {
            // 启动时传入当前用户手机号
            Intent intent = new Intent();
            // This one package is started by explicit component, with the current user's phone
            // number in the PRODUCTNO extra.
            ComponentName comp = new ComponentName("cn.com.ctbri.pptoc", "cn.com.ctbri.pptoc.MainActivity");
            intent.setComponent(comp);
            intent.setAction("android.intent.action.VIEW");
            Bundle extras = new Bundle();
            extras.putString("PRODUCTNO", UserSession.getLoginInfo(MainApplication.getAppContext()).getPhone());
            intent.putExtras(extras);
            context.startActivity(intent);
        } else {
            // Any exception thrown while starting this launch intent is caught and reported as a
            // toast instead.
            Intent launchApk = pm.getLaunchIntentForPackage(info.getPackageName());
            try {
                context.startActivity(launchApk);
            } catch (Exception e) {
                ToastUtils.showToast("打开应用失败，请检查应用是否安装成功");
            }
        }
    }

    private static void launchActivity(Context context, DashBoardItemV2 info) {
        Intent intent = new Intent();
        // The component comes entirely from the item, so the named activity can belong to another
        // installed package.
        intent.setClassName(info.getPackageName(), info.getClassName());
        context.startActivity(intent);
    }

    /**
     * 如果是第三方应用，以包名判断，打点上报
     */
    private static void reportItemStat(DashBoardItemV2 info) {
        if (info != null) {
            // The checks are independent ifs, so an item matching both a package and a class name
            // reports twice. Both scanner class names report the same code.
            if ("com.gsww.lecare.hute".equals(info.getPackageName())) {
                StatUtils.report("1501");
            }
            if ("com.gsww.androidnma.activity".equals(info.getPackageName())) {
                StatUtils.report("1502");
            }
            if ("com.corp21cn.mail189".equals(info.getPackageName())) {
                StatUtils.report("1503");
            }
            if ("com.ctsi.android.mts.client".equals(info.getPackageName())) {
                StatUtils.report("1504");
            }
            /* 扫一扫 */
            if ("com.zbar.lib.CaptureActivity".equals(info.getClassName())) {
                StatUtils.report("0803");
            }
            if ("com.xys.libzxing.zxing.activity.CaptureActivity".equals(info.getClassName())) {
                StatUtils.report("0803");
            }
        }
    }

    /**
     * 工作台应用创建快捷方式
     */
    public static void createShortcut(Context context, DashBoardItemV2 info,Object content) {
        String className = info.getClassName();
        String pkgName = info.getPackageName();
        String titleName = info.getTitle(MainApplication.getAppContext());
        String iconResUri = info.getIconResUri();
        // 创建快捷方式的intent广播
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 不允许重复创建
        shortcut.putExtra("duplicate", false);
        // 设置快捷方式名
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortenTitle(titleName));
        // 设置快捷方式图标
        if (content != null) {
            if (TextUtils.isEmpty(iconResUri)) {
                // The type of content follows iconResUri: with no URI it must be an int drawable
                // resource id, otherwise a Bitmap. A null content leaves the shortcut without an
                // icon.
                Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, (int) content);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
            } else {
                Bitmap iconBitMap = (Bitmap) content;
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconBitMap);
            }
        }
        // 设置关联程序
        Intent launcherIntent;
        if (TextUtils.isEmpty(className)
                || TextUtils.equals(className, DashBoardItemV2.DEFAULT_CLASS)) {
            PackageManager pm = context.getPackageManager();
            launcherIntent = pm.getLaunchIntentForPackage(pkgName);
        } else {
            launcherIntent = new Intent(Intent.ACTION_VIEW);
            launcherIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // The explicit component pairs this app's own package with the item's class name, so
            // the shortcut opens an activity inside this app. Web items also carry their URL and
            // title as extras.
            ComponentName cn = new ComponentName(context.getPackageName(), className);
            launcherIntent.setComponent(cn);
            if (info.getType() == DashBoardItemV2.TYPE_HFIVE) {
                launcherIntent.putExtra("dashboard_item_url",
                        info.getWebviewUrl());
                launcherIntent.putExtra("dashboard_item_title", info.getTitle(MainApplication.getAppContext()));
            }
        }
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
        context.sendBroadcast(shortcut);
    }

    /**
     * 缩短快捷图标名称
     */
    private static String shortenTitle(String title) {
        String result = title.replace(CHECK_MARK, "").replace(UNCHECK_MARK, "");
        // After the marks are removed, titles longer than 10 characters are cut to their first 10,
        // so a 12-character title keeps characters 0 to 9.
        if (result.length() > 10) {
            result = result.substring(0, 10);
        }
        return result;
    }

    public static void resetToAddItem(DashBoardItemV2 info) {
        // Mutates the given item in place into the add placeholder, with id 0, this app's package
        // and no class or permission. Its TYPE_TOP_ADD type makes onItemClick route a tap on it to
        // the manager.
        info.setId(0);
        info.setType(DashBoardItemV2.TYPE_TOP_ADD);
        info.setTitle("可添加");
        info.setIconResUri("res://drawable/dashboard_add");
        info.setIconTopUri("res://drawable/dashboard_top_icon_add");
        info.setPackageName(MainApplication.getAppContext().getPackageName());
        info.setClassName(null);
        info.setRequirePermission(null);
    }
}
