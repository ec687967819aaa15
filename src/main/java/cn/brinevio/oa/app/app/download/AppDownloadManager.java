/*
 * Keeps one download task per package name, queues new tasks and runs them from one background
 * worker thread that pauses while two tasks hold running slots. A call to startDownload creates
 * and registers a task, the worker moves it from pendingTasks to runningTasks and calls
 * prepareAndDownload, which loads missing app info and starts the file download. Progress, state
 * and finish events pass from the download client through DownloadTask to its listeners. The
 * listener from attachListener updates a notification and opens the installer for the finished
 * file. A slot is released on finish, on error, on missing app info or when the download call
 * throws.
 */
package cn.brinevio.oa.app.app.download;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.api.FileClientFactory;
import cn.brinevio.oa.app.app.AppApkHelper;
import cn.brinevio.oa.app.app.prefs.NotificationHelper;
import cn.brinevio.oa.app.beans.AppInfo;

import io.teldalio.common.http.FileClient;
import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.ProgressListener;
import io.teldalio.common.http.TaskController;
import io.teldalio.common.utils.MD5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * Manage download tasks and their notifications.
 */
public class AppDownloadManager {

    /**
     * The downloadthread to handle download tasks.
     */
    private static Thread downloadThread;
    
    /**
     * Pool of all tasks have been triggered.
     */
    private static Map<String, DownloadTask> tasksByPackage = new HashMap<String, DownloadTask>();

    /**
     * Pending tasks to be processed.
     */
    private static Queue<DownloadTask> pendingTasks = new LinkedList<DownloadTask>();

    /**
     * Running tasks.
     */
    private static ArrayList<DownloadTask> runningTasks = new ArrayList<DownloadTask>(2);

    /**
     * Shared by every task's listener and replaced on each attachListener call with one built from
     * that call's context, so all listeners post through the most recently created helper.
     */
    private static NotificationHelper notifier;

    /**
     * Time of the last progress notification update.
     */
    private static long lastProgressTime = 0;

    /**
     * Returns null when no task was registered for the package; nothing in this class removes
     * entries, so a task stays here after it finishes or fails.
     */
    public static DownloadTask getTask(String packageName) {
        synchronized (tasksByPackage) {
            return tasksByPackage.get(packageName);
        }
    }

    /**
     * Only the first task for a package is stored, but the task passed in is enqueued either way.
     */
    private static void registerTask(DownloadTask task) {
        synchronized (tasksByPackage) {
            if (!tasksByPackage.containsKey(task.packageName))
                tasksByPackage.put(task.packageName, task);
        }
        enqueueTask(task);
    }

    private static void enqueueTask(DownloadTask task) {
        synchronized (pendingTasks) {
            // DownloadTask does not override equals, so this only stops the same instance from
            // being queued twice.
            if (!pendingTasks.contains(task)) {
                pendingTasks.add(task);
                // Called while holding the pendingTasks lock, which the worker also holds when it
                // decides to exit, so a task added here is either polled by the running thread or
                // gets a new thread.
                startWorkerThread();
            }
        }
    }

    /**
     * Creates a thread only when none is set; its one caller holds the pendingTasks lock.
     */
    private static void startWorkerThread() {
        if (downloadThread == null) {
            downloadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    do {
                        DownloadTask currentTask;
                        synchronized (pendingTasks) {
                            currentTask = pendingTasks.isEmpty() ? null : pendingTasks.poll();
                        }
                        if (currentTask == null) {
                            synchronized (pendingTasks) {
                                // The emptiness check is repeated under the lock before
                                // downloadThread is cleared, so a later enqueueTask sees null and
                                // starts a fresh worker.
                                if (pendingTasks.isEmpty()) {
                                    downloadThread = null;
                                    break;
                                }
                            }
                        } else {
                            synchronized (runningTasks) {
                                // Added before the task starts, so a releaseSlot from an early
                                // failure finds it and removes it.
                                runningTasks.add(currentTask);
                            }
                            // The end of the task is reported through callbacks that call
                            // releaseSlot, and those free the slot this worker may wait on.
                            currentTask.prepareAndDownload();
                            // at most two downloads run at once
                            synchronized (runningTasks) {
                                // Example: with two tasks listed, the worker blocks until
                                // releaseSlot removes one and calls notify; with one task it goes
                                // straight on to poll the next pending task. An interrupt is only
                                // printed and the loop goes on.
                                if (runningTasks.size() >= 2) {
                                    try {
                                        runningTasks.wait();
                                    } catch (InterruptedException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }
                            }
                        }
                    } while (true);
                }

            }, "app download thread");
            downloadThread.start();
        }
    }

    /**
     * Removing a task that is not listed leaves the list unchanged; notify wakes the worker if it
     * is waiting for a slot.
     */
    private static void releaseSlot(DownloadTask task) {
        synchronized (runningTasks) {
            runningTasks.remove(task);
            runningTasks.notify();
        }
    }

    public static boolean hasTask(String packageName) {
        return getTask(packageName) != null;
    }

    private static DownloadTask createTask(AppInfo appInfo) {
        DownloadTask task = new DownloadTask(appInfo);
        registerTask(task);
        return task;
    }

    private static DownloadTask createTaskForPackage(final String packageName) {
        DownloadTask task = new DownloadTask(packageName);
        registerTask(task);
        return task;
    }

    /**
     * Returns the task for the package. A new task is created and observed
     * only when none exists yet.
     */
    public static DownloadTask startDownload(Context context, String packageName) {
        // An existing task is returned without a new listener, so each task gets the notification
        // listener only once, when it is created.
        DownloadTask task;
        if (hasTask(packageName)) {
            task = getTask(packageName);
        } else {
            // The task is already queued before the listener is attached, and addListener replays
            // the current state and progress, so events that came first are still shown.
            task = createTaskForPackage(packageName);
            if (task != null)
                attachListener(context, task, packageName);
        }
        return task;
    }

    public static DownloadTask startDownload(Context context, final AppInfo appInfo) {
        String packageName = appInfo.getPackageName();
        DownloadTask task;
        if (hasTask(packageName)) {
            task = getTask(packageName);
        } else {
            // The task starts with its AppInfo set, so prepareAndDownload skips loading it.
            task = createTask(appInfo);
            if (task != null) {
                attachListener(context, task, packageName);
            }
        }
        return task;
    }

    public static void attachListener(final Context context, final DownloadTask task, final String packageName) {
        notifier = new NotificationHelper(context);
        task.addListener(new DownloadListener() {
            @Override
            public void onStarted() {
            }

            private static final long DEFAULT_PROGRESS_UPDATE_PERIOD = 1000;

            @Override
            public void onProgress(long done, long total) {
                // Example with a 1000 ms period: reports at 0 ms, 400 ms and 1200 ms show at 0 and
                // 1200 only, and the report where done equals total always shows.
                if (lastProgressTime == 0 || System.currentTimeMillis() - lastProgressTime > DEFAULT_PROGRESS_UPDATE_PERIOD
                        || done == total
                        ) {
                    lastProgressTime = System.currentTimeMillis();
                    notifier.showTask(task);
                }
            }

            @Override
            public void onError(InvocationError error) {
                // Errors are only printed; the notification is not updated here.
                ThrowableExtension.printStackTrace(error);
            }

            @Override
            public void onStateChanged(DownloadState newState) {
                notifier.showTask(task);
            }

            @Override
            public void onFinished(File object) {
                handleFinished(object);
            }

            public void handleFinished(File file) {
                // A null file leaves the notification and installer untouched.
                if (file != null) {
                    notifier.showTask(task);
                    installApk(context, file);
                }
            }
        });
    }

    private static void installApk(Context context, File file) {
        // Asks the system to open the downloaded APK, which starts the package installer.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Download task.
     */
    public static class DownloadTask implements DownloadListener, TaskController {

        /**
         * Key in tasksByPackage, set once in either constructor.
         */
        private final String packageName;

        /**
         * Null when built from a package name until prepareAndDownload loads it; targetFile and
         * downloadApk need it.
         */
        private AppInfo appInfo;

        /**
         * Null until downloadApk succeeds; stop, start, resume and pause call it without a check,
         * so they need a started download.
         */
        private TaskController controller;

        private ArrayList<DownloadListener> listeners = new ArrayList<AppDownloadManager.DownloadListener>();

        /**
         * A single replaceable listener told beside the list entries; setListener swaps it.
         */
        private DownloadListener listener;

        public AppInfo getAppInfo() {
            return appInfo;
        }

        public DownloadTask(AppInfo appInfo) {
            this.appInfo = appInfo;
            this.packageName = appInfo.getPackageName();
        }

        public DownloadTask(String packageName) {
            this.packageName = packageName;
        }

        /**
         * Replays the current state to the new listener and, unless still IDLE, the last progress
         * pair.
         */
        public void setListener(final DownloadListener listener) {
            this.listener = listener;
            if (listener != null) {
                listener.onStateChanged(state);
                if (DownloadState.IDLE != state) {
                    listener.onProgress(progressDone, progressTotal);
                }
            }
        }

        public void addListener(DownloadListener listener) {
            listeners.add(listener);
            listener.onStateChanged(state);
            if (DownloadState.IDLE != state) {
                listener.onProgress(progressDone, progressTotal);
            }
        }

        public void prepareAndDownload() {
            if (appInfo == null) {
                AppApkHelper helper = new AppApkHelper();
                helper.loadAppInfo(packageName, new AppApkHelper.AppInfoCallback() {
                    @Override
                    public void onAppInfo(AppInfo loaded) {
                        // Without app info there is nothing to download, so the slot is freed and
                        // the task stays IDLE.
                        if (loaded == null) {
                            // free the slot so queued downloads can start
                            releaseSlot(DownloadTask.this);
                            return;
                        }
                        appInfo = loaded;
                        downloadApk(appInfo);
                    }
                });
            } else
                downloadApk(appInfo);
        }

        /**
         * The cache file name is the MD5 of the download URL, so tasks with the same URL share one
         * file.
         */
        private static String md5Key(String downlaodUrl) {
            return MD5Utils.md5(downlaodUrl);
        }

        private static File cacheFileByKey(String key) {
            AppApkHelper helper = new AppApkHelper();
            File target = helper.getApkFile(key);
            return target;
        }

        public static File cacheFileFor(AppInfo appInfo) {
            return cacheFileByKey(md5Key(appInfo.getDownUrl()));
        }

        private File targetFile() {
            return cacheFileFor(appInfo);
        }

        public File getFinishedFile() {
            // Returns the file only after markFinished set FINISHED; any other state gives null.
            return state == DownloadState.FINISHED ? targetFile() : null;
        }

        private long bytesDone;

        public long getBytesDone() {
            return bytesDone;
        }

        public long getBytesTotal() {
            return bytesTotal;
        }

        /**
         * Unlike progressDone and progressTotal, these two are set only from client reports with a
         * nonzero total.
         */
        private long bytesTotal;

        public void downloadApk(final AppInfo appInfo) {
            FileClient client = FileClientFactory.createFileClient(MainApplication.getAppContext());
            try {
                controller = client.download(appInfo.getDownUrl(), targetFile(), new ProgressListener<File>() {
                    // Process progress here
                    @Override
                    public void onStarted() {
                        DownloadTask.this.onStarted();
                    }

                    @Override
                    public void onProgress(long bytesDone, long bytesTotal) {
                        // Reports with a zero total are dropped whole, so neither these fields nor
                        // any listener receive them.
                        if(bytesTotal != 0) {
                            DownloadTask.this.bytesDone = bytesDone;
                            DownloadTask.this.bytesTotal = bytesTotal;
                            DownloadTask.this.onProgress(bytesDone, bytesTotal);
                        }
                    }

                    @Override
                    public void onError(InvocationError error) {
                        DownloadTask.this.onError(error);
                    }

                    @Override
                    public void onFinished(File object) {
                        handleFinished(object);
                    }

                    public void handleFinished(File object) {
                        DownloadTask.this.markFinished(object);
                    }
                });
                // Starts the controller and sets STARTED, which makes the notification listener
                // show the task.
                start();
            } catch (InvocationError e) {
                // free the slot so queued downloads can start
                releaseSlot(this);
            }
        }

        @Override
        public void onError(InvocationError error) {
            // The slot is freed before listeners run; the state is left as it was.
            releaseSlot(this);
            for (DownloadListener listener : listeners) {
                listener.onError(error);
            }
        }

        @Override
        public void onFinished(File object) {
            markFinished(object);
        }

        /**
         * Sets FINISHED directly instead of through onStateChanged, so listeners get onFinished
         * but no state change event.
         */
        public void markFinished(File object) {
            state = DownloadState.FINISHED;
            releaseSlot(this);
            if (listener != null)
                listener.onFinished(object);
            for (DownloadListener listener : listeners) {
                listener.onFinished(object);
            }
        }

        private long progressDone;

        private long progressTotal;

        /**
         * The pair is stored so setListener and addListener can replay it to later listeners.
         */
        @Override
        public void onProgress(long done, long total) {
            this.progressDone = done;
            this.progressTotal = total;
            if (listener != null)
                listener.onProgress(done, total);
            for (DownloadListener listener : listeners) {
                listener.onProgress(done, total);
            }
        }

        @Override
        public void onStarted() {
            for (DownloadListener listener : listeners) {
                listener.onStarted();
            }
        }

        /**
         * Starts IDLE; replays skip progress while it remains so.
         */
        private DownloadState state = DownloadState.IDLE;

        @Override
        public void onStateChanged(DownloadState newState) {
            this.state = newState;
            if (listener != null)
                listener.onStateChanged(newState);
            for (DownloadListener listener : listeners) {
                listener.onStateChanged(newState);
            }
        }

        @Override
        public void stop() {
            controller.stop();
        }

        @Override
        public void start() {
            controller.start();
            onStateChanged(DownloadState.STARTED);
        }

        @Override
        public void resume() {
            controller.resume();
            onStateChanged(DownloadState.STARTED);
        }

        @Override
        public void pause() {
            controller.pause();
            onStateChanged(DownloadState.PAUSED);
        }

        public DownloadState getState() {
            return state;
        }
    }
    /**
     * IDLE until start, STARTED on start or resume, PAUSED on pause, FINISHED only from
     * markFinished.
     */
    public static enum DownloadState {
        IDLE,
        STARTED,
        PAUSED,
        FINISHED
    }
    
    /**
     * Adds state changes to the progress callbacks; DownloadTask both implements it and forwards
     * it to its listeners.
     */
    public interface DownloadListener extends ProgressListener<File> {
        void onStateChanged(DownloadState newState);
    }
}
