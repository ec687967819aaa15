/*
 * Sets up SDK logging through the snowdream Log library. At class load it builds a log directory
 * under external storage's Download folder. configure first prunes old log files there, then sets
 * level, outputs, message head and a DateFilePathGenerator. The same directory, tag and suffix are
 * both passed to the generator and used to filter old files for deletion. configure reads
 * SdkConf's mode only at the moment it is called.
 */
package com.garbebex.sharkey.sdk;

import android.os.Environment;

import com.github.snowdream.android.util.FilePathGenerator;
import com.github.snowdream.android.util.Log;

import java.io.File;
import java.util.Date;
import java.util.Iterator;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.FileFileFilter;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.apache.commons.lang3.time.DateUtils;

public final class SdkLogConfig {

    private static final String LOG_FILE_SUFFIX;
    private static final String LOG_TAG;
    private static final String LOG_DIR;
    private static final String LOG_MESSAGE_HEAD;

    static {
        LOG_TAG = "SharkeySDK";
        // With external storage at /storage/emulated/0 this yields
        // /storage/emulated/0/Download/SharkeySDK/, and the trailing slash is part of the value.
        LOG_DIR = Environment.getExternalStorageDirectory().getPath() + "/Download/" + LOG_TAG + "/";

        LOG_MESSAGE_HEAD = "--" + LOG_TAG + ">>";
        LOG_FILE_SUFFIX = ".log.txt";
    }

    private SdkLogConfig() {
    }

    static void configure() {
        deleteOldLogs(14);
        // Release mode logs INFO and above, and any other mode value, TEST_MODE included, logs
        // DEBUG.
        if (SdkConf.RELEASE_MODE == SdkConf.getExeMode()) {
            Log.setLogLevel(Log.LEVEL.INFO);
        } else {
            Log.setLogLevel(Log.LEVEL.DEBUG);
        }
        Log.setCodeTraceEnabled(false);
        Log.setEnabled(true);
        Log.setLog2ConsoleEnabled(true);
        Log.setLog2FileEnabled(true);
        Log.setMessageHead(LOG_MESSAGE_HEAD);

        // This passes the same LOG_DIR, tag and suffix that deleteOldLogs filters on. Keep them in
        // step so that pruning finds the files written here.
        FilePathGenerator.DateFilePathGenerator pathGenerator = new FilePathGenerator.DateFilePathGenerator(LOG_DIR, LOG_TAG, LOG_FILE_SUFFIX);
        pathGenerator.setCheckFileOnce(false);
        Log.setFilePathGenerator(pathGenerator);
        Log.setGlobalTag(LOG_TAG);
        Log.clearLogFilters();
    }

    /**
     * 删除输出到文件中的老日志文件
     *
     * @param keepDays the maximum days unmodified be saved
     */
    private static void deleteOldLogs(final int keepDays) {
        // Deletes regular files under LOG_DIR, subfolders included, whose names start with the tag
        // and end with the suffix. Only files last modified at or before now minus keepDays days
        // go; with 14 that is two weeks ago.
        try {
            Date date = DateUtils.addDays(new Date(), keepDays * -1);

            File file = new File(getLogDir());
            IOFileFilter f_1 = FileFilterUtils.prefixFileFilter(getLogTag());
            IOFileFilter f_2 = FileFilterUtils.suffixFileFilter(getLogSuffix());
            IOFileFilter f_4 = FileFilterUtils.ageFileFilter(date, true);

            Iterator<File> rm = FileUtils.iterateFiles(file,
                    FileFilterUtils.and(FileFileFilter.FILE, f_4, f_1, f_2), TrueFileFilter.INSTANCE);
            while (rm.hasNext()) {
                File file_rm = rm.next();
                // android.util.Log is used because configure calls this method before the library
                // Log is set up.
                boolean flag = file_rm.delete();
                if (!flag) {
                    android.util.Log.w("delOldLog", "Failed to delete file of :" + file_rm);
                }
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so a pruning failure never stops configure
            // from setting up logging.
            android.util.Log.w("delOldLog", "delOldLog exp!", e);
        }
    }

    public static String getLogDir() {
        return LOG_DIR;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    public static String getLogSuffix() {
        return LOG_FILE_SUFFIX;
    }
}
