/*
 * Builds HttpUrlFileClient instances that cache into external storage when it is mounted and into
 * internal storage otherwise. Both use a GsonConverter over GsonHolder's shared Gson. One overload
 * makes its own single-thread executor and uses the headers from ApiUrls. The other uses the
 * executor and headers the caller passes.
 */
package cn.brinevio.oa.app.api;

import android.content.Context;
import android.os.Environment;

import io.teldalio.common.http.FileClient;
import io.teldalio.common.http.download.HttpUrlFileClient;
import io.teldalio.common.http.volley.GsonConverter;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FileClientFactory {

    private static File getCacheDirectory(Context context) {
        // Uses the external cache only when the storage state reports it mounted; otherwise it
        // uses the app's internal cache directory.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ?
                context.getExternalCacheDir() : context.getCacheDir();
    }

    public static FileClient createFileClient(Context context) {
        // Each call makes a new single-thread executor, so the work of one client runs one task at
        // a time in submit order. Separate clients do not share that thread.
        return new HttpUrlFileClient(getCacheDirectory(context),
                Executors.newSingleThreadExecutor(new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r);
                        // The suffix is the thread's creation time in milliseconds.
                        thread.setName("FileUpload"+System.currentTimeMillis());
                        return thread;
                    }
                }),
                new GsonConverter(GsonHolder.getInstance().getGson()), ApiUrls.getHeaders());
    }

    public static FileClient createFileClient(Context context, ExecutorService executor, Map<String, String> headers) {
        return new HttpUrlFileClient(getCacheDirectory(context),
                executor,
                new GsonConverter(GsonHolder.getInstance().getGson()), headers);
    }
}
