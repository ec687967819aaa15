package cn.brinevio.oa.app.utils;

import android.content.Context;
import android.os.Environment;

import cn.brinevio.oa.app.MainApplication;

import java.io.File;

/**
 * 应用的文件位置：私有文件目录和下载目录
 */
public class StorageUtils {

    /**
     * 应用私有目录下的文件
     */
    public static File getFile(String name) {
        return new File(MainApplication.getContext().getFilesDir(), name);
    }

    /**
     * 下载目录：外部存储可用时用应用的外部下载目录，否则用私有目录下的download
     */
    public static File getDownloadDir() {
        Context context = MainApplication.getContext();
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        }
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        dir.mkdirs();
        return dir;
    }
}
