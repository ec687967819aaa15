package com.veltedor.lib.service;

import android.content.Context;

import java.io.File;

/**
 * The band library's files: its root folder lives in the app's files directory.
 */
public class FileUtils {

    /** Application context, set by the app before the library is used. */
    public static Context mContext;

    /** Creates the library's root folder if needed and returns its path. */
    public static String createRootPath() {
        File root = new File(mContext.getFilesDir(), "veltedor");
        if (!root.exists()) {
            root.mkdirs();
        }
        return root.getPath();
    }
}
