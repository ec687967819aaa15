package cn.brinevio.oa.app.message.fragment;

import android.content.Context;

import cn.brinevio.oa.app.MainApplication;

import java.io.File;

/**
 * 离开企业时清除本机保存的企业数据：通讯录同步时间（下次登录全量同步）和缓存文件
 */
public class LocalDataCleaner {

    public static void clearAll() {
        Context context = MainApplication.getAppContext();
        context.getSharedPreferences("contact_new_manager", Context.MODE_PRIVATE).edit().clear().commit();
        delete(context.getCacheDir());
    }

    private static void delete(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    delete(file);
                }
                file.delete();
            }
        }
    }
}
