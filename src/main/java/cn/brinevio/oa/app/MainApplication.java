package cn.brinevio.oa.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import cn.brinevio.oa.app.account.UserSession;
import cn.brinevio.oa.app.api.ApiClient;
import cn.brinevio.oa.app.api.BitmapCacheHolder;
import cn.brinevio.oa.app.api.SessionManager;
import cn.brinevio.oa.app.contactlist.cache.ContactManager;
import cn.brinevio.oa.app.image.ImageLoader;
import cn.brinevio.oa.app.paperscenter.transfer.DownloadQueue;
import cn.brinevio.oa.app.paperscenter.transfer.UploadQueue;
import cn.brinevio.oa.app.utils.AppStateUtils;
import cn.brinevio.oa.app.utils.PhoneInfo;

import com.activeandroid.ActiveAndroid;

/**
 * 应用入口：保存全局上下文，跟踪当前的Activity，并在登录信息变化时通知各界面
 */
public class MainApplication extends Application {

    public static final String ACTION_LOGIN = "cn.brinevio.oa.app.ACTION_LOGIN";

    public static Context context;
    public static String userAgent = "yjt-oa";

    private static MainApplication instance;
    private static Activity currentActivity;
    private static ImageLoader imageLoader;
    private static UploadQueue uploadQueue;
    private static DownloadQueue downloadQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        ActiveAndroid.initialize(this);
        // a saved session: the directory cache starts for it (a new login starts it in UserSession)
        if (!AppStateUtils.isNotLoggedIn(this)) {
            ContactManager.init(this);
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                addActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static Application getApplication() {
        return instance;
    }

    public static Context getAppContext() {
        return context;
    }

    public static Context getContext() {
        return context;
    }

    public static void addActivity(Activity activity) {
        currentActivity = activity;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 图片加载器：网络图片经ApiClient的图片客户端，内存缓存共用BitmapCacheHolder
     */
    public static synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(context, ApiClient.getInstance().newImageClient(), BitmapCacheHolder.getCache());
        }
        return imageLoader;
    }

    /**
     * 头像加载器（与图片加载器相同）
     */
    public static ImageLoader getAvatarLoader() {
        return getImageLoader();
    }

    /**
     * 文档中心正在上传的文件，整个进程共用一个队列
     */
    public static synchronized UploadQueue getUploadQueue() {
        if (uploadQueue == null) {
            uploadQueue = new UploadQueue();
        }
        return uploadQueue;
    }

    /**
     * 文档中心正在下载的文件，整个进程共用一个队列
     */
    public static synchronized DownloadQueue getDownloadQueue() {
        if (downloadQueue == null) {
            downloadQueue = new DownloadQueue();
        }
        return downloadQueue;
    }

    public static DisplayMetrics getDisplayMetrics() {
        return context.getResources().getDisplayMetrics();
    }

    public static String getVersionName() {
        return PhoneInfo.getVersionName();
    }

    /**
     * 登录用户变化后广播ACTION_LOGIN，工作台据此刷新
     */
    public static void onUserInfoChanged(Context ctx) {
        ctx.sendBroadcast(new Intent(ACTION_LOGIN).setPackage(ctx.getPackageName()));
    }

    /**
     * 退出登录时清除应用内缓存的用户数据
     */
    public static void clearUserData() {
        clearSession();
        UserSession.clearEmailAccounts(context, instance);
    }

    /**
     * 清除与服务器的会话（Cookie）
     */
    public static void clearSession() {
        SessionManager.clearCookies();
    }

    public static void onEmailAccountRemoved(Context ctx) {
        updateMailServices(ctx);
    }

    /**
     * 邮件帐户增删或服务器设置改变后调用。应用没有后台收信服务，所以没有要启动或停止的服务
     */
    public static void updateMailServices(Context ctx) {
    }
}
