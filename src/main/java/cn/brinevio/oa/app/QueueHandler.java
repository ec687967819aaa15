/*
 * Runs queued Runnables and SyncTasks on one Looper's thread in time-bounded batches, so a burst
 * of work does not hold that thread for long. enqueue and enqueueFragment add to two separate
 * queues. Each posts a message only when the matching scheduled flag is false. handleMessage
 * drains the matching queue until it is empty or timeSlice milliseconds have passed, then posts
 * itself again. SyncTask lets another thread block in await until the looper thread has run its
 * task.
 */
package cn.brinevio.oa.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.LinkedList;
import java.util.Queue;

public class QueueHandler extends Handler {
    /**
     * These what codes tell handleMessage which of the two queues to drain.
     */
    private final int runnableMsg = 1;
    private final int fragmentMsg = 2;

    private final Queue<Runnable> runnables;
    private final Queue<SyncTask> fragments;
    /**
     * Milliseconds of uptime one handleMessage call may spend. It is checked only after a task
     * finishes, so a single long task can run past it.
     */
    private final int timeSlice;
    /**
     * Each flag is true while a message for its queue is posted or being handled. enqueue sets it
     * under the queue lock, and the handler clears it once that queue drains.
     */
    private boolean runnableScheduled;
    private boolean fragmentScheduled;

    QueueHandler(Looper looper, int timeSlice) {
        super(looper);
        this.timeSlice = timeSlice;
        this.runnables = new LinkedList<Runnable>();
        this.fragments = new LinkedList<SyncTask>();
    }

    void enqueue(Runnable runnable) {
        synchronized (runnables) {
            runnables.offer(runnable);
            // Only the first item added since the last drain posts a message; later items wait for
            // that pending message.
            if (!runnableScheduled) {
                runnableScheduled = true;
                sendMessage(obtainMessage(runnableMsg));
            }
        }
    }

    void enqueueFragment(SyncTask task) {
        synchronized (fragments) {
            fragments.offer(task);
            if (!fragmentScheduled) {
                fragmentScheduled = true;
                sendMessage(obtainMessage(fragmentMsg));
            }
        }
    }

    // Runs queued work until the queue is empty or the time slice is used up, then posts itself again.
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == runnableMsg) {
            boolean rescheduled = false;
            try {
                long started = SystemClock.uptimeMillis();
                while (true) {
                    Runnable runnable;
                    synchronized (runnables) {
                        runnable = runnables.poll();
                    }
                    // The second poll under the lock covers an item that arrives after the first
                    // poll. Because enqueue reads the flag under the same lock, either this poll
                    // sees the item, or enqueue sees the cleared flag and posts a new message.
                    if (runnable == null) {
                        synchronized (runnables) {
                            runnable = runnables.poll();
                            if (runnable == null) {
                                runnableScheduled = false;
                                return;
                            }
                        }
                    }
                    runnable.run();
                    // Example: with timeSlice 16, if the tasks run so far took 18 ms, a fresh
                    // message is posted and the method returns. Other messages on the looper then
                    // run before the rest of the queue.
                    if (SystemClock.uptimeMillis() - started >= timeSlice) {
                        sendMessage(obtainMessage(runnableMsg));
                        rescheduled = true;
                        return;
                    }
                }
            } finally {
                // The flag stays true only if a repost was sent. If a task throws, the flag is
                // cleared here while the exception propagates, and the remaining items wait for
                // the next enqueue to post again.
                runnableScheduled = rescheduled;
            }
        }

        // Same batching for SyncTasks; execute also wakes any thread blocked in that task's await.
        if (msg.what == fragmentMsg) {
            boolean rescheduled = false;
            try {
                long started = SystemClock.uptimeMillis();
                while (true) {
                    SyncTask task;
                    synchronized (fragments) {
                        task = fragments.poll();
                    }
                    if (task == null) {
                        synchronized (fragments) {
                            task = fragments.poll();
                            if (task == null) {
                                fragmentScheduled = false;
                                return;
                            }
                        }
                    }
                    task.execute();
                    if (SystemClock.uptimeMillis() - started >= timeSlice) {
                        sendMessage(obtainMessage(fragmentMsg));
                        rescheduled = true;
                        return;
                    }
                }
            } finally {
                fragmentScheduled = rescheduled;
            }
        }

        // Both branches above return from inside try, so only other what codes reach the base
        // Handler.
        super.handleMessage(msg);
    }

    /**
     * Wraps a Runnable so another thread can wait for it: execute runs the task and notifies, and
     * await blocks until done is set.
     */
    public static final class SyncTask {
        Runnable task;
        boolean done = false;

        SyncTask(Runnable task) {
            this.task = task;
        }

        public void execute() {
            // Running the task and setting done under the monitor stops await from checking done
            // and starting to wait in between, so the notifyAll cannot be missed.
            synchronized (this) {
                task.run();
                done = true;
                try {
                    notifyAll();
                } catch (Exception e) { ThrowableExtension.printStackTrace(e); }
            }
        }

        public void await() {
            // The unlocked check is a fast path, and done is read again under the lock before
            // waiting. After a single wait returns, await returns without checking done again; an
            // interrupt is printed and swallowed.
            if (!done) {
                synchronized (this) {
                    if (!done) {
                        try {
                            wait();
                        } catch (InterruptedException e) { ThrowableExtension.printStackTrace(e); }
                    }
                }
            }
        }
    }


}
